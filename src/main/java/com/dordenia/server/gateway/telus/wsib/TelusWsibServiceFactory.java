package com.dordenia.server.gateway.telus.wsib;

import com.dordenia.server.gateway.telus.wsib.generated.EmergisNecstWSIBSPortType;

/**
 * Eager singleton: the port is built once when the class loads and is then shared by every caller.
 */
public class TelusWsibServiceFactory
{	
	// System property holding the endpoint address of the service
	public static final String ENDPOINT_ADDRESS_PROPERTY = "com.dordenia.server.gateway.telus.wsib.url";
	
	private EmergisNecstWSIBSPortType mPort;
	private static TelusWsibServiceFactory sInstance = new TelusWsibServiceFactory();
	
	/**
	 * Dummy static method to ensure that the singleton gets instantiated.
	 */
	public static void initalize()
	{		
	}
	
	public static TelusWsibServiceFactory getInstance()
	{
		return sInstance;
	}
	
	private TelusWsibServiceFactory()
	{
		// The endpoint system property is read only here, so it must be set before the class
		// loads; later changes are ignored.
		EmergisNecstWSIBService service = new EmergisNecstWSIBService(new TelusWsibHandlerResolver());
		mPort = service.getEmergisNecstWSIBPort(System.getProperty(ENDPOINT_ADDRESS_PROPERTY));		
	}
	
	public EmergisNecstWSIBSPortType getEmergisNecstWSIBPort() 
	{
		return mPort;
	}
}
