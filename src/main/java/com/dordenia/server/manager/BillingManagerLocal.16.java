package com.dordenia.server.manager;
import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.EAgentP;
import com.dordenia.persist.clinic.EntityP;
import com.dordenia.persist.clinic.EstimateAdviceP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.FunderTransferP;
import com.dordenia.persist.clinic.InvoiceAdviceP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.persist.clinic.TransferTranP;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.EstimateAdvice;
import com.dordenia.remote.billing.EstimateLayoutRuleSet;
import com.dordenia.remote.billing.EstimatePrintAdapter;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.billing.ProcedureCodeTranslator;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.edi.EdiMessage;
import com.dordenia.remote.gateway.EstimateAdjudicationResponse;
import com.dordenia.remote.gateway.GatewaySubmissionResponse;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.auth.ItemPermission;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.database.IDBReadOnlyCommand;
import com.dordenia.server.gateway.EAgentName;
import com.dordenia.server.gateway.IEAgentGateway;
import com.dordenia.server.gateway.hcai.GatewayHcai;
import com.dordenia.server.gateway.telus.eclaims.TelusEclaimsEAgentGateway;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Billing operations that run against the clinic database through DBManager transactions and hand
 * estimates to online gateways.
 */
public class BillingManagerLocal
{
    /**
     * Reads everything the gateway needs in a read-only transaction, then submits outside it, so
     * no database transaction stays open during the gateway call.
     */
    public AccountInfoUpdate submitEstimateOnline( BillingCRG.SubmitEstimateOnlineCR cr )
    throws PersistenceException
    {
        final ClinicDBKey clinicKey = cr.getClinicKey();
        final AccountEntryDBKey adviceKey = cr.getEstimateAdviceKey();
        
        //Read the estimate advice.  
        IDBReadOnlyCommand com1 = new IDBReadOnlyCommand() 
        {
            public Object execute( DBManager manager ) throws PersistenceException 
            {
                //Read the object. 
                MtDatabase db = (MtDatabase)manager.getCurrentDB();
            
                EstimateAdviceP advice = (EstimateAdviceP)UtilityManagerLocal.readObjectTIP( db, clinicKey, adviceKey );
                
                // The e-agent is chosen per funder and the advice's owner location, so the same
                // funder can submit through different agents at different locations.
                FunderP funder = advice.getPayPlan().getFunder();
                EAgentP eAgent = funder.getEAgentForLocation( advice.getOwnerLocation() );
                String eLayoutName = eAgent.getEInvoiceLayoutName();
                EstimateLayoutRuleSet ruleSet = new EstimateLayoutRuleSet(null, eLayoutName);
                
                //validate that the treatment plan cause has been specified
                if (ruleSet.hasTreatmentPlanCauseRequirement())
                {
	                // Rejected with message 31 when the layout requires a treatment plan cause and
	                // the plan's auto accident flag does not satisfy it.
	                boolean isTreatmentPlanCauseDefined = ruleSet.isValidTreatmentPlanCause( advice.getTreatmentPlan().isCauseAutoAccident() );
	
	                if (!isTreatmentPlanCauseDefined)
	                {
	                    IResponseMessage msg = new EdiMessage( 31 );
	                    throw new PersistenceException( new RequestResponse( msg ) );
	                }
                }
                
                String submitterID = eAgent.getSubmitterExternalID();
                // A submitter ID that is null, empty or only whitespace counts as missing and is
                // rejected with message 24 naming the agent.
                if (null == submitterID || submitterID.trim().length() == 0) 
                {
                    IResponseMessage msg = new EdiMessage( 24, eAgent.getName() );
                    throw new PersistenceException( new RequestResponse( msg ) );
                }
                
                AccountInfoUpdate funderAccountUpdate = new AccountInfoUpdate( null, new AccountEntry[] { advice.getTransient() }, null,
                                                                                         funder.getEntityDBKey() );
                
                List<ProcedureCode> procedureCodes = new LinkedList<ProcedureCode>();
                    
                if( Debug.isEnabled() ) Debug.println( "Loaded [" + procedureCodes.size() + "] procedure codes for translation." );
                    
                ProcedureCodeTranslator translator = new ProcedureCodeTranslator( procedureCodes.toArray( new ProcedureCode[ procedureCodes.size() ] ) );
                    
                EstimatePrintAdapter estimateAdapter = new EstimatePrintAdapter( advice.getTransient(), advice.getDocument().getTransient(), 
                                                                                   translator, submitterID );
                                                                
                // This is the same layout name used for the rule set; the other overload routes
                // the submission by it.
                String onlineInvoiceFormat = eAgent.getEInvoiceLayoutName();
                String gatewayUserName = eAgent.getGatewayUserName();
                String gatewayPassword = eAgent.getGatewayPassword();
                
                // The element order here must match the casts that unpack the result in the
                // caller.
                return new Object[] { funderAccountUpdate, onlineInvoiceFormat, estimateAdapter, gatewayUserName, gatewayPassword };
            }
        };
        
        Object result = getDBManager().executeReadOnlyTransaction( com1 );
        
        Object[] results = (Object[])result;
        AccountInfoUpdate funderAccountUpdate = (AccountInfoUpdate)results[0];
        String onlineInvoiceFormat = (String)results[1];
        EstimatePrintAdapter estimateAdapter = (EstimatePrintAdapter)results[2];
        String gatewayUserName = (String)results[3];
        String gatewayPassword = (String)results[4];
        
        AccountInfoUpdate accountInfoUpdate = null;
        
        try
        {
            accountInfoUpdate = submitEstimateOnline( clinicKey, funderAccountUpdate, onlineInvoiceFormat, 
                                                                      estimateAdapter, gatewayUserName, gatewayPassword );
        }
        catch( PersistenceException e )
        {
            //The advice status is already updated inside submitEstimateOnline(), so there is nothing to undo here.
            throw e;
        }
        
        return accountInfoUpdate;
    }
    /**
     * Sends the estimate through the gateway matching the layout name and records the outcome in
     * separate write transactions. Any format other than the TELUS Health or HCAI values fails
     * with message 21, and the format must not be null.
     */
    AccountInfoUpdate submitEstimateOnline( ClinicDBKey clinicKey, AccountInfoUpdate funderAccountUpdate, String onlineInvoiceFormat,
                                                 EstimatePrintAdapter estimateAdapter, String gatewayUserName, String gatewayPassword )
    throws PersistenceException
    {
        AccountEntryDBKey adviceKey = estimateAdapter.getAdviceKey();
        
        // Built up front but run only when a gateway reports the submission as unsuccessful.
        IDBOtherCommand voidEstimateCmd = new IDBOtherCommand() 
        {
            public Object execute( DBManager manager ) throws PersistenceException 
            {
                //Void the estimate advice
                MtDatabase db = (MtDatabase)manager.getCurrentDB();
            
                EstimateAdviceP advice = (EstimateAdviceP)UtilityManagerLocal.readObjectTIP( db, clinicKey, adviceKey );
                
                updateStatus( advice, (byte) 10, new Date(), -1 );
                
                return advice.getTransient();
            }
        };
        
        RequestResponse response = null;
        
        if( onlineInvoiceFormat.equals( EAgentName.TELUS_HEALTH.value() ) )
        {
            IEAgentGateway eagentGateway = new TelusEclaimsEAgentGateway();
            
            response = eagentGateway.submitEstimate( estimateAdapter, gatewayUserName, gatewayPassword );
        }
        else if( onlineInvoiceFormat.equals( EAgentName.HCAI.value() ) )
        {
            GatewayHcai gateway = GatewayHcai.getGateway();
            response = gateway.submitEstimate( estimateAdapter, gatewayUserName, gatewayPassword );
        }
        else throw new PersistenceException( new RequestResponse( new EdiMessage( 21, onlineInvoiceFormat ) ) );
        
        // A null response or one that is not okay is thrown as is, with no change to the advice.
        if( response != null && response.isOkay() )
        {
            //We need to parse the response to see if the thing was actually acknowledged as received.
            
            Object detail = response.getDetail();
            
            if( detail != null && (detail instanceof GatewaySubmissionResponse) )
            {
                GatewaySubmissionResponse gResp = (GatewaySubmissionResponse)response.getDetail();
                
                if( !gResp.isSubmissionSuccessful() )
                {
                    // The void runs in its own committed transaction before the throw, so the
                    // status change persists even though the caller receives an exception.
                    getDBManager().executeOtherTransaction( voidEstimateCmd );
                    
                    //If the estimate was not acknowledged then pass the response to the calling application.
                    response = new RequestResponse( new EdiMessage( 23, gResp ), 
                                                            new Object[] { adviceKey, new Byte( (byte) 10 ) } );
                    
                    throw new PersistenceException( response );
                }
            }
            
            //Update the advice status to submitted.
            EstimateAdvice advice = null;
            
            // An okay response is accepted only with one of these two details: a submission
            // response marks the advice submitted under the funder assigned document ID, an
            // adjudication response is posted as received. Any other detail, including null, is
            // thrown with the okay response.
            if( detail instanceof GatewaySubmissionResponse )
            {
                IDBOtherCommand markEstimateSubmittedCmd = createMarkEstimateSubmitteCommand( clinicKey, adviceKey, (GatewaySubmissionResponse)detail );

                advice = (EstimateAdvice)getDBManager().executeOtherTransaction( markEstimateSubmittedCmd );
            }
            else if( detail instanceof EstimateAdjudicationResponse )
            {
                EstimateAdjudicationResponse adjResp = (EstimateAdjudicationResponse)detail;
                
                IDBOtherCommand postEstimateAdjudicationResponseCmd = EdiManagerLocal.createPostEstimateAdjudicationResponseCommand( clinicKey, adviceKey, adjResp );
                
                advice = (EstimateAdvice)getDBManager().executeOtherTransaction( postEstimateAdjudicationResponseCmd );
            }
            else throw new PersistenceException( response );
                                                    
            // Puts the updated advice into the returned update so the caller sees the new status.
            replaceEstimateAdvice( funderAccountUpdate, advice );
        }
        else throw new PersistenceException( response );
        
        return funderAccountUpdate;
    }
    private IDBOtherCommand createMarkEstimateSubmitteCommand( final ClinicDBKey clinicKey, final AccountEntryDBKey adviceKey, final GatewaySubmissionResponse gResp )
    {
        return new IDBOtherCommand() 
        {
            public Object execute( DBManager manager ) throws PersistenceException 
            {
                //Mark the advice as submitted for adjudication
                MtDatabase db = (MtDatabase)manager.getCurrentDB();
                EstimateAdviceP advice = (EstimateAdviceP)UtilityManagerLocal.readObjectTIP( db, clinicKey, adviceKey );
                
                advice.updateSubmittedForAdjudication( gResp.getFunderAssignedDocumentID() );
                
                return advice.getTransient();
            }
        };
    }
    /**
     * Replaces the first entry equal to the given advice. If none is equal, the entries stay
     * unchanged.
     */
    private void replaceEstimateAdvice( AccountInfoUpdate funderAccountUpdate, EstimateAdvice advice )
    {
        AccountEntry[] entries = funderAccountUpdate.getUpdatedEntries();
        
        for( int i=0; i<entries.length; i++ )
        {
            if( entries[i].equals( advice ) ) 
            {
                entries[i] = advice;
                break;
            }
        }
    }
    /**
     * Create invoice advices for transfers of a ClinicLocation and Funder, for a particular range of successive service dates.
     * The posted date will be the current date/time.
     * Returns an array.
     */
    public InvoiceAdvice[] createInvoiceAdvicesCROrig( final BillingCRG.CreateAllInvoiceAdvicesCR cr )
    throws PersistenceException
    {
        //check permission.
        final ClinicDBKey clinicKey = cr.getClinicKey();
        final ClinicLocationDBKey[] ownerLocationKeys = cr.getOwnerLocationKeys();
        
        // With no owner locations, the general create permission is checked. Otherwise each
        // location is checked, and the first one denied throws before any database work starts.
        if (ownerLocationKeys == null || ownerLocationKeys.length == 0)
        {
            ItemPermission p = new ItemPermission( AccountEntryP.class.getName(), "create" );
            AccessController.checkPermission( p );
        }
        else
        {
            for (int i=0; i<ownerLocationKeys.length; i++)
            {
                ItemPermission p = new ItemPermission( AccountEntryP.class.getName(), "create", 
                																			ownerLocationKeys[i]);
        		AccessController.checkPermission( p );
            }
        }

        IDBOtherCommand com1 = new IDBOtherCommand() 
        {
            public Object execute( DBManager manager ) throws PersistenceException 
            {
                MtDatabase db = (MtDatabase)manager.getCurrentDB();
                
                FunderDBKey[] funderKeys = cr.getFunderKeys();
                DayDate startDay = cr.getStartDay();
                DayDate endDay = cr.getEndDay();
                ClinicLocationDBKey entryLocationKey = cr.getEntryLocationKey();
                DayDate proSignatureOnFileDay = cr.getProviderSignatureOnFileDay();
                Date postedDateTime = new Date();
                
                //In case owner locations were specified, they are the ones for which transfers will be invoiced.
                //If no locations were specified, then we create invoice for transfers for all locations.
                ClinicLocationP[] ownerLocations = UtilityManagerLocal.readObjectsTIP( db, clinicKey, 
                                                                                       ownerLocationKeys, 
                                                                                       ClinicLocationP.class);
                // An empty list means transfers from every owner location are selected.
                List<ClinicLocationP> ownerLocationList = Arrays.asList(ownerLocations);
                    
                ClinicLocationP entryLoc = (ClinicLocationP)UtilityManagerLocal.getObjectTIP( db, clinicKey, entryLocationKey );

                //Create a list to store all the transfer transactions.
                //All the transfers in the list will share the same posted Date.
                ArrayList<TransferTranP> tranList = new ArrayList<TransferTranP>( 10000 );

                //Select transfers for all the funders found for the specified ownerLocation.
                //Go through all the funder to select their transactions.
                //Sort all the funders by name.
                
                if (funderKeys != null && funderKeys.length != 0)
                {
                    //Select all the specified funders
                    FunderP[] funders = UtilityManagerLocal.readObjectsTIP( db, clinicKey, funderKeys, FunderP.class );
                    // Each funder's matching transfers are appended to the shared list and taken
                    // off that funder's to-be-invoiced set.
                    for (int i=0; i<funders.length; i++)
                    {
                        selectTransfersForInvoicing(tranList, funders[i], ownerLocationList, startDay, endDay );
                    }
                } 
                else
                {
                    //select all the funders
                    MtObjectIterator<FunderP> it = FunderP.nameIteratorForClinic( db, clinicKey );
                    while (it.hasNext())
                    {
                        FunderP nextFunder = (FunderP) it.next();
                        selectTransfersForInvoicing(tranList, nextFunder, ownerLocationList, startDay, endDay );
                    }
                    // The iterator is closed only after the whole walk completes.
                    it.close();
                }
                    
                //Sort all the transfers.
                Collections.sort(tranList, AccountEntryP.BY_EFFECTIVE_DATE);
                
                //Create a list to store all the invoice advices created.
                ArrayList<InvoiceAdvice> adviceList = new ArrayList<InvoiceAdvice>();
                    
                //Create one invoice advice for each group of transfers belonging to the same invoice.
                boolean isProviderSignatureOnFile = true;
                // Both flags are always true on this path.
                boolean isAcceptAssignment = true;
                Iterator<TransferTranP> it = tranList.iterator();
            	while (it.hasNext())
            	{
            		TransferTranP nextTran = (TransferTranP) it.next();
                    FunderTransferP transfer = nextTran.getFunderTransferOriginal();
                    // A transfer that already has an invoice document gets no new advice.
                    if (transfer.getInvoiceDocument() != null)	// IMMEDIATE RETURN FROM THIS ITERATION
                    	continue;
                    else
                    {		
                        //get all trans with the same pair of funder transfer as the nextTran and is currently in the list
                        TransferTranP[] transForThisInvoice = findTransfersForSameInvoice(nextTran);
                        ArrayList<TransferTranP> list = new ArrayList<TransferTranP>(Arrays.asList(transForThisInvoice));
                        // The group is cut down to transfers selected in this run, so a sibling
                        // outside the location or date filter is left out. An empty group yields
                        // no advice.
                        list.retainAll(tranList);                    	
                        transForThisInvoice = list.toArray(new TransferTranP[list.size()]);
                        if (transForThisInvoice.length > 0)
                        {
	                        //Use the default message specified in prefs, if any
	                        String message = transfer.getPayPlan().getPatient().getClinicLocation().getDefaultInvoiceMessage();
	                        
	                        //get the funder of nextTran
	                        FunderP funder = transfer.getPayPlan().getFunder();
	                        ResourceP billingPro = transfer.getChargeTran().getBillingProvider();
	                        // A provider who bills independently is the billing entity. Otherwise
	                        // the charge's owner location is.
	                        EntityP billingEntity = billingPro.getBillsIndependently() ? billingPro
	                                                                                   : transfer.getChargeTran().getOwnerLocation(); 
	                        
	                        FunderTransferP[] funderTransfersForThisInvoice = new FunderTransferP[transForThisInvoice.length];
                            
	                        for( int i=0; i<funderTransfersForThisInvoice.length; i++ )
	                            funderTransfersForThisInvoice[i] = (FunderTransferP)transForThisInvoice[i].getFunderTransferOriginal();
	                        
	                        // Every advice in one call shares postedDateTime, the entry location
	                        // and the signature-on-file day from the request.
	                        InvoiceAdviceP adviceP = createInvoiceAdvice( manager, funder, cr.getEffectiveDay(), 
	                                                                          postedDateTime, entryLoc, 
	                                                                          funderTransfersForThisInvoice, message,
	                                                                          isProviderSignatureOnFile, 
	                                                                          proSignatureOnFileDay, isAcceptAssignment,
	                                                                          billingEntity, startDay, endDay,
	                                                                          "" , false, false, false, "", false, false,
	                                                                          true
	                                                                          );   
	                        InvoiceAdvice advice = adviceP.getTransient();
	                        adviceList.add( advice );
                        }
                    }
            	}	//while
               
                //Get the array
                InvoiceAdvice[] advices = adviceList.toArray( new InvoiceAdvice[ adviceList.size() ] );
                
                return advices;
            }
            
            // Adds to tranList each of the funder's to-be-invoiced transfers that passes the
            // location and service day filters, and removes it from the funder's pending set in
            // the same transaction.
            private void selectTransfersForInvoicing( ArrayList<TransferTranP> tranList, 
                                                      FunderP nextFunder, 
                                                      List<ClinicLocationP> ownerLocList,
                                                      DayDate startDay,
                                                      DayDate endDay
                                                      ) 
            {
                //Loop through all the transfers to be invoiced for this funder
                TransferTranP[] transToInvoice = nextFunder.getTransferTransToBeInvoiced();
                
                boolean isLocListEmpty = ownerLocList.isEmpty();
                
                //Step through the list backwards to avoid index shifting problem
                //when a tran is removed.
                for (int i = transToInvoice.length-1; i >=0; i--)
                {
                    TransferTranP nextTran = transToInvoice[i];
                    
                    //Skip all the transactions that were not created under one of the specified owner locations.
                    if (isLocListEmpty || ownerLocList.contains( nextTran.getOwnerLocation() )) 
                    {
                        //Skip all the transactions that are not in the specified range of dates.
                        DayDate provDay = nextTran.getFunderTransfer().getChargeTran().getServiceDay();
                        
                        // Both bounds are inclusive and a null bound leaves that side open. With
                        // start 1 March and end 31 March, service days 1 March and 31 March are
                        // both kept.
                        if ( !(startDay != null && startDay.after(provDay)) &&
                             !(endDay   != null && endDay.before(provDay))
                            ) 
                        {
                            tranList.add( nextTran );
                            nextFunder.removeTransferTransToBeInvoiced( nextTran );
                        }
                    }
                }
             }
         };
       
         // Selection, removal from the pending sets and advice creation all happen in this one
         // transaction. The returned array is empty when nothing was invoiced.
         return (InvoiceAdvice[])getDBManager().executeOtherTransaction( com1 );
    }
}
