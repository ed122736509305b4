package com.dordenia.server.util;

import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.matisse.MtException;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;

/**
 * Calculate appropriate request responses given an exception type.
 *
 *
 */
public final class ExceptionResponseCalculator
{
	/**
	 * Private constructor for non-instantiable class
	 */
	private ExceptionResponseCalculator()
	{
	}

	//***************************************************************
	//PUBLIC STATIC INTERFACE
	//***************************************************************
	/**
	 * <p>
	 * Exception code (type) calculated and returned as part of the request response.
	 * </p>
	 *
	 *
	 */
	public static RequestResponse calculateExceptionResponse(Throwable throwable)
	{
		//declarations
		RequestResponse response;

		//calculate based on instance type
		if (throwable instanceof PersistenceException)
		{
			//now calculate the response based on persistence exception type
			response = calculatePersistenceExceptionResponse((PersistenceException) throwable);

			//generic server exception responses carry no detail
			if (response.getResultCode() == RequestResponse.SYSTEM_ERROR)
			{
				// Code 14 comes from the default case, or from a forwarded type 11 response with
				// that code. Its detail is cleared, and for type 11 that changes the object held
				// by the exception.
				response.setDetail(null);
			}
		}
		else if (throwable instanceof MtException)
		{
			//calculate DB error type
			response = calculateMtExceptionResponse((MtException) throwable);
		}

		else if (throwable instanceof RemoteException)
		{
			//calculate remote error
			response = new RequestResponse(RequestResponse.DATABASE_CLOSED);
		}
		else if (throwable instanceof NotBoundException)
		{
			//calculate remote error
			response = new RequestResponse(RequestResponse.DATABASE_CLOSED);
		}
		else
		{
			//generic for other exceptions
			response = new RequestResponse(RequestResponse.SYSTEM_ERROR);
		}

		return response;
	}

	/**
	 * <p>
	 * Calculate request response exception types based on matisse exception.
	 * </p>
	 *
	 *
	 */
	public static RequestResponse calculateMtExceptionResponse(MtException exception)
	{
		//declarations
		int code = exception.getErrorCode();
		// Several codes share result 22, and one shares 30 with the RMI exceptions. Any code not
		// listed gives 14.
		RequestResponse response = null;

		//check on error type
		switch (code)
		{
			case 140804226:
				response = new RequestResponse(RequestResponse.DEADLOCK_ABORT);
				break;

			case 140804354:
				response = new RequestResponse(RequestResponse.DUPLICATE_KEY);
				break;

			case 140805458:
				response = new RequestResponse(RequestResponse.DATABASE_CLOSED);
				break;

			case 140805754:
				response = new RequestResponse(RequestResponse.LOCK_TIMEOUT);
				break;

			case 140805762:
				response = new RequestResponse(RequestResponse.LOCK_TIMEOUT);
				break;

			case 140805914:
				response = new RequestResponse(RequestResponse.DUPLICATE_IN_RELATIONSHIP);
				break;

			case 140806530:
				response = new RequestResponse(RequestResponse.LOCK_TIMEOUT);
				break;

			default:
				response = new RequestResponse(RequestResponse.SYSTEM_ERROR);
				break;
		}

		//return the request response
		return response;
	}

	/**
	 * <p>
	 * Calculate request response exception types based on persistence exception.
	 * </p>
	 *
	 *
	 */
	public static RequestResponse calculatePersistenceExceptionResponse(PersistenceException exception)
	{
		//declarations
		int code = exception.getType();
		RequestResponse response = null;

		//check on error type
		switch (code)
		{
			// Types 4 and 6 both map to 6. Every case except 11 copies the exception detail into
			// the response.
			case 0:
				response = new RequestResponse(RequestResponse.NOT_FOUND, exception.getDetail());
				break;
			case 1:
				response = new RequestResponse(RequestResponse.DUPLICATE_KEY, exception.getDetail());
				break;

			case 2:
				response = new RequestResponse(RequestResponse.INCOMPATIBLE_VERSION, exception.getDetail());
				break;

			case 3:
				response = new RequestResponse(RequestResponse.INVALID_REFERENCE, exception.getDetail());
				break;

			case 4:
				response = new RequestResponse(RequestResponse.UNABLE_TO_DELETE, exception.getDetail());
				break;

			case 5:
				response = new RequestResponse(RequestResponse.OBJECT_NOT_VALIDATED, exception.getDetail());
				break;

			case 6:
				response = new RequestResponse(RequestResponse.UNABLE_TO_DELETE, exception.getDetail());
				break;

			case 7:
				response = new RequestResponse(RequestResponse.INVALID_AMOUNT, exception.getDetail());
				break;

			case 8:
				response = new RequestResponse(RequestResponse.INVALID_STATUS, exception.getDetail());
				break;

			case 9:
				response = new RequestResponse(RequestResponse.INVALID_PARAMETER, exception.getDetail());
				break;

			case 10:
				response = new RequestResponse(RequestResponse.INVALID_PARAMETER_DATE, exception.getDetail());
				break;

			//the detail of this persistence exception is itself the request response to forward
			case 11:
				// The detail must be a RequestResponse. It must also be non-null when reached
				// through calculateExceptionResponse, which then reads its result code.
				response = (RequestResponse) exception.getDetail();
				break;

			default:
				response = new RequestResponse(RequestResponse.SYSTEM_ERROR, exception.getDetail());
				break;
		}

		//return the request response
		return response;
	}
}
