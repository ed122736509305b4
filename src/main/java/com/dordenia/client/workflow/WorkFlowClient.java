/*
 * Static client-side access to the workflow records: loaded resources, task status types, task
 * types and work order status types, plus assembling the data needed to print a work order. The
 * four list getters share one pattern. A lazily built cache key is checked against the shared
 * ClientCache, and the list is either reloaded through the cache or read from it. Create, read,
 * update and delete calls each send one request object through SchedulingClient and hand back its
 * RequestResponse unchanged. Derived helpers such as key arrays, billable filtering, per-resource
 * task types and the default status all build on the cached lists.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.ClientCache;
import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.LoadCapacity;
import com.dordenia.remote.workflow.LoadedResource;
import com.dordenia.remote.workflow.LoadedResourceDBKey;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskStatusType;
import com.dordenia.remote.workflow.TaskStatusTypeDBKey;
import com.dordenia.remote.workflow.TaskType;
import com.dordenia.remote.workflow.TaskTypeDBKey;
import com.dordenia.remote.workflow.WorkFlowCRG;
import com.dordenia.remote.workflow.WorkOrder;
import com.dordenia.remote.workflow.WorkOrderDBKey;
import com.dordenia.remote.workflow.WorkOrderStatusType;
import com.dordenia.remote.workflow.WorkOrderStatusTypeDBKey;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class WorkFlowClient
{
    /**
     * Shared by every list getter here, so all of them read and refresh through the same cache
     * instance.
     */
    private static ClientCache sCache = ClientCache.getCache();
    /******************************************************************
    ** LoadedResource methods
    ******************************************************************/
    private static DBKey sLoadedResourceCacheKey = null;
    /**
     * Builds the key on first use and returns that same instance afterwards, so the cache sees one
     * stable key for the loaded-resource list.
     */
    private static DBKey getLoadedResourceCacheKey()
    {
        if (sLoadedResourceCacheKey == null)
        {
            sLoadedResourceCacheKey = new LoadedResourceDBKey(-1);
        }
        return sLoadedResourceCacheKey;
    }
    /**
     * When the cache says the server must be consulted, the list is reloaded through the cache;
     * otherwise the cached item is returned, so callers never talk to the server directly for this
     * list.
     */
    public static Collection getLoadedResources()
    {
        if (sCache.needToAccessServer(getLoadedResourceCacheKey()))
        {
            return reloadLoadedResources();
        }
        else
        {
            return(Collection)sCache.getItem(getLoadedResourceCacheKey(),false);
        }
    }
    public static LoadedResourceDBKey[] getLoadedResourceKeys()
    {
        return getLoadedResourceKeys(getLoadedResources());
    }
    /**
     * Asks the cache to refetch the entry under the shared key and returns the new collection.
     */
    private static Collection reloadLoadedResources()
    {
        return(Collection)sCache.reloadCacheItem(getLoadedResourceCacheKey());
    }
    /**
     * A null collection yields an empty array rather than null. Otherwise the array is sized to
     * the collection and filled in iteration order, so three resources give three keys in the
     * order the collection yields them.
     */
    private static LoadedResourceDBKey[] getLoadedResourceKeys(Collection loadedResources)
    {
        if (loadedResources == null)
        {
            return new LoadedResourceDBKey[0];
        }
        LoadedResourceDBKey[] keys = new LoadedResourceDBKey[loadedResources.size()];
        int i = 0;
        for (Iterator it = loadedResources.iterator(); it.hasNext();)
        {
            keys[i++] = ((LoadedResource)it.next()).getDBKey();
        }
        return keys;
    }
    public static RequestResponse getLoadedResource(LoadedResourceDBKey key)
    {
        return SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(key));
    }
    /**
     * Unlike the list getters, this goes straight to the server; nothing here refreshes the cached
     * list afterwards.
     */
    public static RequestResponse createLoadedResource(String name, String description, LoadCapacity loadCapacity)
    {
        RequestResponse response =
            SchedulingClient.issueRequest(new WorkFlowCRG.CreateLoadedResourceCR(name, description, loadCapacity));
        return response;
    }
    public static RequestResponse updateLoadedResource(LoadedResource loadedResource)
    {
        RequestResponse response =
            SchedulingClient.issueRequest(new WorkFlowCRG.UpdateLoadedResourceCR(loadedResource));
            return response;
    }
    public static RequestResponse deleteLoadedResource(LoadedResourceDBKey key)
    {
        return SchedulingClient.issueRequest(new UtilCRG.DeleteObjectCR(key));
    }

    /******************************************************************
    ** TaskStatusType methods
    ******************************************************************/
    private static DBKey sTaskStatusTypeCacheKey = null;
    /**
     * Lazily creates the status-type cache key once and reuses it, in the same way as the
     * loaded-resource key.
     */
    private static DBKey getTaskStatusTypeCacheKey()
    {
        if (sTaskStatusTypeCacheKey == null)
        {
            sTaskStatusTypeCacheKey = new TaskStatusTypeDBKey(-1);
        }
        return sTaskStatusTypeCacheKey;
    }
    /**
     * Uses the same pattern as getLoadedResources: a server reload when the cache requires it,
     * otherwise the cached collection.
     */
    public static Collection getTaskStatusTypes()
    {
        if (sCache.needToAccessServer(getTaskStatusTypeCacheKey()))
        {
            return reloadTaskStatusTypes();
        }
        else
        {
            return(Collection)sCache.getItem(getTaskStatusTypeCacheKey(),false);
        }
    }
    private static Collection reloadTaskStatusTypes()
    {
        return(Collection)sCache.reloadCacheItem(getTaskStatusTypeCacheKey());
    }
    public static RequestResponse getTaskStatusType(TaskStatusTypeDBKey key)
    {
        return SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(key));
    }
    /**
     * All flags and the colour value are passed through unchanged to the create request; any
     * checking of them happens beyond this method.
     */
    public static RequestResponse createTaskStatusType(String name, boolean isOverride,
                                                       boolean isDefault, boolean isComplete, boolean isHold, TaskType onlyForType, int colorRGB)
    {
        RequestResponse response =
            SchedulingClient.issueRequest(new WorkFlowCRG.CreateTaskStatusTypeCR(name, isOverride, isDefault,
                                                                                 isComplete, isHold, onlyForType, colorRGB));
        return response;
    }
    public static RequestResponse updateTaskStatusType(TaskStatusType type)
    {
        RequestResponse response =
            SchedulingClient.issueRequest(new WorkFlowCRG.UpdateTaskStatusTypeCR(type));
        return response;
    }
    public static RequestResponse deleteTaskStatusType(TaskStatusTypeDBKey key)
    {
        return SchedulingClient.issueRequest(new UtilCRG.DeleteObjectCR(key));
    }

    /******************************
     * TaskType methods
     ******************************/
    private static DBKey sTaskTypeCacheKey = null;
    private static DBKey getTaskTypeCacheKey()
    {
        if (sTaskTypeCacheKey == null)
        {
            sTaskTypeCacheKey = new TaskTypeDBKey(-1);
        }
        return sTaskTypeCacheKey;
    }

    public static Collection getTaskTypes()
    {
        if (sCache.needToAccessServer(getTaskTypeCacheKey()))
        {
            return reloadTaskTypes();
        }
        else
        {
            return(Collection)sCache.getItem(getTaskTypeCacheKey(),false);
        }
    }

    /**
     * Returns an empty array when the task-type list is null, otherwise one key per type in
     * iteration order.
     */
    public static TaskTypeDBKey[] getTaskTypeKeys()
    {
        Collection types = getTaskTypes();
        if (types == null)
        {
            return new TaskTypeDBKey[0];
        }
        TaskTypeDBKey[] keys = new TaskTypeDBKey[types.size()];
        int i = 0;
        for (Iterator it = types.iterator(); it.hasNext();)
        {
            TaskType next = (TaskType)it.next();
            keys[i++] = next.getDBKey();
        }
        return keys;
    }

    /**
     * Keeps only the types whose isBillable is true, in list order. For types A (billable), B
     * (not) and C (billable) the result is [A, C]; a null list gives an empty array.
     */
    public static TaskTypeDBKey[] getBillableTaskTypeKeys()
    {
        Collection types = getTaskTypes();
        if (types == null)
        {
            return new TaskTypeDBKey[0];
        }
        ArrayList<TaskTypeDBKey> billableTaskTypes = new ArrayList<TaskTypeDBKey>();
        for (Iterator it = types.iterator(); it.hasNext();)
        {
            TaskType next = (TaskType)it.next();
            if (next.isBillable())
                billableTaskTypes.add(next.getDBKey());
        }
        return billableTaskTypes.toArray(new TaskTypeDBKey[0]);
    }

    private static Collection reloadTaskTypes()
    {
        return(Collection)sCache.reloadCacheItem(getTaskTypeCacheKey());
    }

    public static RequestResponse getTaskType(TaskTypeDBKey key)
    {
        return SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(key));
    }

    /**
     * The caller builds the full request, and this method only issues it.
     */
    public static RequestResponse createTaskType(WorkFlowCRG.CreateTaskTypeCR request)
    {
        RequestResponse response =
            SchedulingClient.issueRequest(request);
        return response;
    }

    public static RequestResponse updateTaskType(WorkFlowCRG.UpdateTaskTypeCR request)
    {
        RequestResponse response =
            SchedulingClient.issueRequest(request);
        return response;
    }

    public static RequestResponse deleteTaskType(TaskTypeDBKey key)
    {
        return SchedulingClient.issueRequest(new UtilCRG.DeleteObjectCR(key));
    }

    /**
     * Scans every cached task type and keeps those whose resource collection contains an entry for
     * the given key, as found by PersistentObject.get. A type linked to no matching resource is
     * left out, and a null type list gives an empty array.
     */
    public static TaskType[] getTaskTypesFor(LoadedResourceDBKey resourceKey)
    {
        Collection tTypes = getTaskTypes();
        if (tTypes == null)
        {
            return new TaskType[0];
        }
        LinkedList tList = new LinkedList();
        for (Iterator it = tTypes.iterator(); it.hasNext();)
        {
            TaskType next = (TaskType)it.next();
            Collection resources = next.getResources();
            if (PersistentObject.get(resources, resourceKey) != null)
            {
                tList.add(next);
            }
        }
        return(TaskType[])tList.toArray(new TaskType[tList.size()]);
    }

    /******************************************************************
     ** WorkOrderStatusType methods
     ******************************************************************/
    private static DBKey sWorkOrderStatusTypeCacheKey = null;
    /**
     * Lazily creates the work-order-status cache key once and reuses it.
     */
    private static DBKey getWorkOrderStatusTypeCacheKey()
    {
        if (sWorkOrderStatusTypeCacheKey == null)
        {
            sWorkOrderStatusTypeCacheKey = new WorkOrderStatusTypeDBKey(-1);
        }
        return sWorkOrderStatusTypeCacheKey;
    }
    public static Collection getWorkOrderStatusTypes()
    {
        if (sCache.needToAccessServer(getWorkOrderStatusTypeCacheKey()))
        {
            return reloadWorkOrderStatusTypes();
        }
        else
        {
            return(Collection)sCache.getItem(getWorkOrderStatusTypeCacheKey(),false);
        }
    }
    private static Collection reloadWorkOrderStatusTypes()
    {
        return(Collection)sCache.reloadCacheItem(getWorkOrderStatusTypeCacheKey());
    }
    public static RequestResponse getWorkOrderStatusType(WorkOrderStatusTypeDBKey key)
    {
        return SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(key));
    }

    public static RequestResponse createWorkOrderStatusType(String name, boolean isDefault, boolean isComplete)
    {
        RequestResponse response =
            SchedulingClient.issueRequest(new WorkFlowCRG.CreateWorkOrderStatusTypeCR(name, isDefault, isComplete));
        return response;
    }
    public static RequestResponse updateWorkOrderStatusType(WorkOrderStatusType type)
    {
        RequestResponse response =
            SchedulingClient.issueRequest(new WorkFlowCRG.UpdateWorkOrderStatusTypeCR(type));
        return response;
    }

    public static RequestResponse deleteWorkOrderStatusType(WorkOrderStatusTypeDBKey key)
    {
        return SchedulingClient.issueRequest(new UtilCRG.DeleteObjectCR(key));
    }

    /**
     * Returns the first status type flagged as default, in collection order. If several are
     * flagged, the later ones are ignored; if none are, or the list is null, the result is null.
     */
    public static WorkOrderStatusType getDefaultWorkOrderStatusType()
    {
        Collection types = getWorkOrderStatusTypes();
        if (types == null)
        {
            return null;
        }
        for (Iterator it = types.iterator(); it.hasNext(); )
        {
            WorkOrderStatusType next = (WorkOrderStatusType)it.next();
            if (next.isDefault())
            {
                return next;
            }
        }
        return null;
    }

    /**
     * Reads, in order, the work order, each of its tasks, the patient and the treatment plan, and
     * stops at the first failed read, returning that failure response as is. Only when all reads
     * succeed is the result a new response carrying the print builder.
     */
    public static RequestResponse createWorkOrderPrintBuilder(Frame parent,
                                                              WorkOrderDBKey workOrderKey, String layout)
    {
        // read the work order from the database
        RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(workOrderKey));
        if (!response.isOkay())
        {
            return response;
        }
        WorkOrder workOrder = (WorkOrder)response.getDetail();

        // read each task in the work order
        Task[] tasks = workOrder.getTaskArray();
        // Each slot in the task array is replaced with the freshly read task, so the builder gets
        // full task objects rather than what the work order carried.
        for (int i = 0; i < tasks.length; i++)
        {
            Task next = tasks[i];
            response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(next.getDBKey()));
            if (!response.isOkay())
            {
                return response;
            }
            next = (Task)response.getDetail();
            tasks[i] = next;
        }

        // read the patient for which the work order was created
        response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(
                workOrder.getTreatmentPlanExtendedDBKey().getPatientKey()));
        if (!response.isOkay())
        {
            return response;
        }
        Patient patient = (Patient)response.getDetail();

        // read the treatment plan that created the work order
        response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(
                workOrder.getTreatmentPlanExtendedDBKey()));
        if (!response.isOkay())
        {
            return response;
        }
        TreatmentPlan treatmentPlan = (TreatmentPlan)response.getDetail();

        // Wraps the builder in a response so that callers handle success and failure through the
        // same return type.
        return new RequestResponse(
                new WorkOrderPrintBuilder(layout, workOrder, patient, treatmentPlan, tasks));
    }
}
