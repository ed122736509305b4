/*
 * Implements the appointment book's view modes as a state machine. Seven shared singleton states
 * share one static ScheduleHolder: close-up, day, day availability, week, capacity, week capacity
 * and week availability. They hand control to each other through start, changeView and
 * processEvent. Entering a state records it as the user's last appointment book view, loads the
 * daily appointment and revision caches for what it shows, then asks the holder on the Swing event
 * thread to switch view mode. Close-up, day and day availability load one day for every profile
 * resource; capacity loads one day, and the week states seven days, for the selected resource
 * only. Time changes, tab and column selection and profile changes reach the current state through
 * newTime, tabSelected, columnSelectionChanged and displayProfileChanged, which turn them into
 * TimeController moves and cache reloads; validateCache repeats the clear-and-load step on a
 * background thread.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.remote.appointment.TimeSlot;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.event.ListSelectionEvent;

//*********************************************************************
//*********************************************************************

abstract class ScheduleViewState
{
  /**
   * View codes serve as processEvent events, as the argument to the holder's setViewMode and as
   * the value saved by setLastAppointmentbookView; the capacity state alone saves 0 instead of its
   * code, and changeView maps 0 back to that state.
   */
  final public static int CLOSE_UP = 1;
  final public static int DAY = 2;
  final public static int WEEK = 3;
  final public static int CAPACITY = 4;
  final public static int WEEK_CAPACITY = 5;
  final public static int DAY_AVAILABILITY = 6;
  final public static int WEEK_AVAILABILITY = 7;

  /**
   * One shared instance per view, created when the class loads; every transition reuses these
   * objects, so per-state fields such as the week states' displayed Sunday live on between visits
   * unless exit clears them.
   */
  static ScheduleViewState sDay = new Day();
  static ScheduleViewState sCloseUp = new CloseUp();
  static ScheduleViewState sWeek = new Week();
  static ScheduleViewState sCapacity = new Capacity();
  static ScheduleViewState sWeekCapacity = new WeekCapacity();
  static ScheduleViewState sDayAvailability = new DayAvailability();
  static ScheduleViewState sWeekAvailability = new WeekAvailability();
  /**
   * Background refresh started by validateCache; while it is non-null, further validateCache calls
   * start nothing, and the refresh thread itself resets it to null once loading finishes or fails.
   */
  static Thread sCacheLoadingThread = null;
  /**
   * Holder shared by every state; start and changeView overwrite it and each state method reads it
   * for selection, clinic location and repainting, so start or changeView must run before any
   * other state method.
   */
  static ScheduleHolder sHolder;

//*********************************************************************

  public static ScheduleViewState start(ScheduleHolder holder)
  {
    // The holder must be in place before enter, whose queued event-thread task calls
    // sHolder.setViewMode.
    sHolder = holder;

    // Opens in the day view; the returned state is the one the caller should treat as current.
    sDay.enter();
    return sDay;
  }

//*********************************************************************

  public static ScheduleViewState changeView(ScheduleHolder holder, int view)
  {
    // Replaces the shared holder before the old state is exited, so both the exit and the new
    // state's enter act on this holder.
    sHolder = holder;

    // A null mState means no state is current yet, so nothing is exited.
    if (sHolder.mState != null) {
      // Exit matters for the week-based states, whose exit drops the displayed Sunday so the next
      // enter recomputes it from TimeController; the other states' exit does nothing.
      sHolder.mState.exit();
    }

    // Only 0, 1 to 3 and 5 to 7 are mapped. Any other value, including CAPACITY (4), opens the
    // week view. The original layout (ScheduleHolder) has no view above CAPACITY.
    if (view > CAPACITY && !(holder instanceof JGridScheduleHolder)) {
      // Example: view 7 with a holder that is not a JGridScheduleHolder becomes 3, so the week
      // view opens instead of week availability.
      view = WEEK;
    }
    // Each branch enters the chosen state, which loads its caches and queues the view-mode switch,
    // and hands that state back for the caller to keep as current.
    switch (view) {
      // Value 0 is what Capacity.enter saves as the last view, so restoring a saved view reaches
      // the capacity state only through this case.
      case 0: { // The capacity view is stored as view 0.
        sCapacity.enter();
        return sCapacity;
      }
      case CLOSE_UP: {
        sCloseUp.enter();
        return sCloseUp;
      }
      case DAY: {
        sDay.enter();
        return sDay;
      }
      case WEEK: {
        sWeek.enter();
        return sWeek;
      }
      case WEEK_CAPACITY: {
        sWeekCapacity.enter();
        return sWeekCapacity;
      }
      case DAY_AVAILABILITY: {
        sDayAvailability.enter();
        return sDayAvailability;
      }
      case WEEK_AVAILABILITY: {
        sWeekAvailability.enter();
        return sWeekAvailability;
      }
    }

    // Default to a week view
    sWeek.enter();
    return sWeek;
  }

//*********************************************************************

  public abstract int getViewMode();

//*********************************************************************

  abstract void newTime(Calendar cal);

//*********************************************************************

  abstract void tabSelected(int index);

//*********************************************************************

  abstract void columnSelectionChanged(ListSelectionEvent e);

//*********************************************************************

  void validateCache(final Object notificationObject)
  {
    // The refresher runs on its own thread and works on this state: it clears both shared caches,
    // reloads them through this state's loadCache, and only then queues the table repaint, so the
    // table is told of new data only after the whole load.
    Runnable REFRESHER = new Runnable() {
      public void run()
      {
        try {
          clearCache();
          loadCache();

          // The repaint and the notifyAll run on the event thread; a caller waiting on
          // notificationObject resumes after the table has been told its data changed, and the
          // finally block wakes it even if tableDataChanged throws.
          ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
            public void run()
            {
              try {
                sHolder.tableDataChanged();
              }
              finally {
                if (notificationObject != null) {
                  synchronized (notificationObject) {
                    notificationObject.notifyAll();
                  }
                }
              }
            }
          });

          // The guard is released right after the repaint is queued, not after it runs, so a new
          // refresh may start while the earlier repaint is still pending.
          sCacheLoadingThread = null;
        }
        catch (Exception ignore) {
          // On any exception from clearing or loading, waiters are still woken here and the
          // repaint is skipped, so a caller blocked on notificationObject is not left waiting
          // after a failed load.
          if (notificationObject != null) {
            synchronized (notificationObject) {
              notificationObject.notifyAll();
            }
          }

          // Releasing the guard on failure as well lets a later validateCache try again.
          sCacheLoadingThread = null;
        }
      }
    };

    // Only one refresh runs at a time: a call made while one is running starts nothing and never
    // notifies its own notificationObject, so such a caller is woken only if the running refresh
    // was given the same object.
    if (sCacheLoadingThread == null) {
      sCacheLoadingThread = new Thread(REFRESHER);
      sCacheLoadingThread.start();
    }
  }

  void clearCache()
  {
    // Empties the revision and daily appointment caches; the current state's loadCache must follow
    // to refill them for what is on screen.
    ScheduleRevisionManager.getManager().clearCache();
    DailyAppointmentManager.getManager().clearCache();
  }

//*********************************************************************

  abstract void loadCache();

//*********************************************************************

  abstract void displayProfileChanged();

//*********************************************************************

  abstract void enter();

//*********************************************************************

  void exit()
  {
  }

//*********************************************************************

  abstract ScheduleViewState processEvent(int event);

//*********************************************************************

  abstract Resource getResourceForColumn(int index);

//*********************************************************************

  abstract Calendar getTimeForColumn(int index);

//*********************************************************************

  abstract void incrementTime();

//*********************************************************************

  abstract void decrementTime();

//*********************************************************************
// The selected time is the time of day currently displayed
// in the selected row.

  abstract Calendar getSelectedTime();

//*********************************************************************
//*********************************************************************
//*********************************************************************

  static class CloseUp extends ScheduleViewState
  {
    /**
     * Selects the profile's first resource whenever the profile lists any, replacing the previous
     * selection, then reloads the day and reasserts the close-up view mode on the event thread.
     */
    void displayProfileChanged()
    {
      ScheduleDisplayProfile userProfile = SchedulingClient.getScheduleDisplayProfile();

      if (userProfile.getResources().size() > 0) {
        // Select badge for first user displayed.

        sHolder.setSelectedResource(userProfile.getResources().get(0));
      }

      // Loads synchronously on the calling thread, so the cache is filled before the view-mode
      // switch is even queued.
      loadCache();

      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          sHolder.setViewMode(ScheduleViewState.CLOSE_UP);
        }
      });
    }

    public int getViewMode()
    {
      return ScheduleViewState.CLOSE_UP;
    }

    void loadCache()
    {
      // The current TimeController day is the single date for the appointment load and both ends
      // of the revision range.
      GregorianCalendar currentCal = TimeController.getTime();

      Collection<Calendar> dates = new ArrayList<>();
      dates.add(currentCal);

      ScheduleDisplayProfile userProfile = SchedulingClient.getScheduleDisplayProfile();
      // Keys for every resource in the display profile, not only the one shown in the close-up
      // column, together with the profile's current clinic location.
      ResourceDBKey[] resourceKeys = userProfile.getResourceKeys();
      ClinicLocationDBKey locationKey = userProfile.getCurrentLocation().getDBKey();

      DailyAppointmentManager.getManager().loadAppointments(dates, resourceKeys, locationKey);

      // The last parameter, true, indicates the range is a closed range.

      TimeSlot dayRange = new TimeSlot(currentCal, currentCal, true);

      // Revisions are fetched over the range from the current day to itself, covering the one day
      // displayed.
      ScheduleRevisionManager.getManager().loadRevisions(dayRange, resourceKeys);
    }

    /**
     * Column selection does nothing here; the close-up resource comes from the holder's selected
     * resource instead.
     */
    void columnSelectionChanged(ListSelectionEvent e)
    {
    }

    /**
     * Prev and next move one day in this view, unlike the week states, which move a week.
     */
    void incrementTime()
    {
      TimeController.incrementDay();
    }

    void decrementTime()
    {
      TimeController.decrementDay();
    }

    ScheduleViewState processEvent(int event)
    {
      // A repeated CLOSE_UP event returns this state without re-entering, so nothing reloads; any
      // code outside 1 to 7, including 0, throws.
      switch (event) {
        case ScheduleViewState.CLOSE_UP: {
          return this;
        }
        case ScheduleViewState.DAY: {
          sDay.enter();
          return sDay;
        }
        case ScheduleViewState.WEEK: {
          sWeek.enter();
          return sWeek;
        }
        case ScheduleViewState.CAPACITY: {          
          sCapacity.enter();
          return sCapacity;
        }
        case ScheduleViewState.WEEK_CAPACITY: {
          sWeekCapacity.enter();
          return sWeekCapacity;
        }
        case ScheduleViewState.DAY_AVAILABILITY: {
          sDayAvailability.enter();
          return sDayAvailability;
        }
        case ScheduleViewState.WEEK_AVAILABILITY: {
          // CloseUp has no exit override, so this call runs the inherited empty exit and leaves
          // nothing to clean up.
          exit();
          sWeekAvailability.enter();
          return sWeekAvailability;
        }
      }
      throw new IllegalArgumentException("unexpected event " + event);
    }

    //*********************************************************************

    Resource getResourceForColumn(int index)
    {
      // Only column 0 maps to a resource, the holder's current selection; any other index,
      // including -1, yields null.
      if (index != 0 ) return null;
      
      return sHolder.getSelectedResource();
    }
    
    //*********************************************************************

    Calendar getTimeForColumn(int index)
    {
      // Every column is on the current TimeController day, whatever the index.
      return TimeController.getTime();
    }

    Resource determineResource()
    {
      // Resolves the holder's selected column through getResourceForColumn, so it gives null
      // unless column 0 is selected.
      int index = sHolder.getSelectedColumn();
      return getResourceForColumn(index);
    }

    void tabSelected(int index)
    {
      // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so day is 0 to 6 and matches a
      // 0-based tab index. Example: on a Friday day is 5; choosing tab 1 adjusts by -4, landing on
      // the Monday of the same week.
      int day = TimeController.getTime().get(Calendar.DAY_OF_WEEK) - 1;
      int dayAdjustment = index - day;
      TimeController.adjustDay(dayAdjustment);
    }

    void newTime(final Calendar newTime)
    {
      // Reloads for the new time on the calling thread, then on the event thread reselects the
      // close-up mode and the tab for the new weekday.
      loadCache();

      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          sHolder.setViewMode(ScheduleViewState.CLOSE_UP);
          // Same 0-based weekday as tabSelected uses, keeping the tab in step with the date; a
          // Sunday selects tab 0.
          int day = newTime.get(Calendar.DAY_OF_WEEK) - 1;
          sHolder.displayTabPane(day);
        }
      });
    }

    Calendar getSelectedTime()
    {
      // The selected table row is an interval index in the display profile; the profile turns it
      // into a time of day and TimeController places that time on the current date.
      int row = sHolder.getSelectedRow();
      ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
      Time rowTime = prof.getTimeAtInterval(row);
      GregorianCalendar actualTime = TimeController.getTimeOfDay(rowTime);
      return actualTime;
    }

    void enter()
    {
      // The view is saved before loading, so it stays recorded even if the load throws.
      SchedulingClient.getUser().setLastAppointmentbookView(ScheduleViewState.CLOSE_UP);

      // Loads on the caller's thread, then hands the mode switch to ThreadUtilities to run on the
      // event thread.
      loadCache();
      
      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          sHolder.setViewMode(ScheduleViewState.CLOSE_UP);
        }
      });
    }

  } // End of CloseUp

//*********************************************************************
//*********************************************************************
//*********************************************************************

  static class Day extends ScheduleViewState
  {
    /**
     * Unlike the week states, always moves the selection to the profile's first resource when
     * there is one; a missing profile makes the whole call a no-op.
     */
    void displayProfileChanged()
    {
      ScheduleDisplayProfile userProfile = SchedulingClient.getScheduleDisplayProfile();
      
      if (userProfile == null) return;

      if (userProfile.getResources().size() > 0) {
        // Select badge for first user displayed.

        sHolder.setSelectedResource(userProfile.getResources().get(0));
      }

      // The cache is reloaded for the current day before the mode switch is queued.
      loadCache();

      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          sHolder.setViewMode(ScheduleViewState.DAY);
        }
      });
    }

    public int getViewMode()
    {
      return ScheduleViewState.DAY;
    }

    void loadCache()
    {
      // currentCal bounds the revision range, while the date list gets a separate getTime result;
      // both describe the current day.
      GregorianCalendar currentCal = TimeController.getTime();

      Collection<Calendar> dates = new ArrayList<>();
      dates.add(TimeController.getTime());

      ScheduleDisplayProfile userProfile = SchedulingClient.getScheduleDisplayProfile();
      // Day columns show every profile resource, so keys for all of them are loaded, at the
      // profile's current location rather than the holder's selected one.
      ResourceDBKey[] resourceKeys = userProfile.getResourceKeys();
      ClinicLocationDBKey locationKey = userProfile.getCurrentLocation().getDBKey();

      DailyAppointmentManager.getManager().loadAppointments(dates, resourceKeys, locationKey);

      // The last parameter, true, indicates the range is a closed range.

      TimeSlot dayRange = new TimeSlot(currentCal, currentCal, true);

      ScheduleRevisionManager.getManager().loadRevisions(dayRange, resourceKeys);
    }

    void columnSelectionChanged(ListSelectionEvent e)
    {
      // Skips the intermediate events a selection drag produces and acts only on the final one.
      if (e.getValueIsAdjusting()) return;

      // The column index doubles as a position in the profile's resource list, so columns must
      // appear in profile order; -1, meaning no column, leaves the selection as it was.
      int index = sHolder.getSelectedColumn();

      if (index >= 0) {
        ScheduleDisplayProfile userProfile = SchedulingClient.getScheduleDisplayProfile();
        Resource selected = userProfile.getResources().get(index);
        sHolder.setSelectedResource(selected);
      }
    }

    void incrementTime()
    {
      // Moves one calendar day per step.
      TimeController.incrementDay();
    }

    void decrementTime()
    {
      TimeController.decrementDay();
    }

    ScheduleViewState processEvent(int event)
    {
      // Same-view events refresh nothing and keep this state; the exit calls in some branches run
      // the inherited empty exit, since Day has no state to clear.
      switch (event) {
        case ScheduleViewState.DAY: // Refresh
        {
          return this;
        }
        case ScheduleViewState.WEEK: {
          sWeek.enter();
          return sWeek;
        }
        case ScheduleViewState.CLOSE_UP: {
          sCloseUp.enter();
          return sCloseUp;
        }
        case ScheduleViewState.CAPACITY: {
          sCapacity.enter();
          return sCapacity;
        }
        case ScheduleViewState.WEEK_CAPACITY: {
          exit();
          sWeekCapacity.enter();
          return sWeekCapacity;
        }
        case ScheduleViewState.DAY_AVAILABILITY: {
          exit();
          sDayAvailability.enter();
          return sDayAvailability;
        }
        case ScheduleViewState.WEEK_AVAILABILITY: {          
          exit();
          sWeekAvailability.enter();
          return sWeekAvailability;
        }
      }
      // Codes other than 1 to 7 are rejected with an IllegalArgumentException naming the code.
      throw new IllegalArgumentException("unexpected event " + event);
    }

    //*********************************************************************

    Resource getResourceForColumn(int index)
    {
      // -1 means no column; any other index must be a valid position in the profile's resource
      // list, or List.get throws.
      if (index == -1) return null;
      
      ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
      Resource resource = prof.getResources().get(index);
      return resource;
    }

    //*********************************************************************

    Calendar getTimeForColumn(int index)
    {
      // Every column shows the same current day; the column only chooses the resource.
      return TimeController.getTime();
    }

    Resource determineResource()
    {
      // Uses the selected column, so it names the resource whose column is selected, or null when
      // none is.
      int index = sHolder.getSelectedColumn();
      return getResourceForColumn(index);
    }

    void tabSelected(int index)
    {
      // Example: on a Wednesday DAY_OF_WEEK is 4, so day is 3; tab 6 gives an adjustment of +3,
      // moving to Saturday of the same week.
      int day = TimeController.getTime().get(Calendar.DAY_OF_WEEK) - 1;
      int dayAdjustment = index - day;
      TimeController.adjustDay(dayAdjustment);
    }

    Calendar getSelectedTime()
    {
      // Row indexes map to times through the profile's interval table; the result is that time on
      // the current TimeController day.
      int row = sHolder.getSelectedRow();
      ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
      Time rowTime = prof.getTimeAtInterval(row);
      GregorianCalendar actualTime = TimeController.getTimeOfDay(rowTime);
      return actualTime;
    }

    void newTime(final Calendar newTime)
    {
      // Reloads on every time change, with no check whether the day actually differs.
      loadCache();

      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          sHolder.setViewMode(ScheduleViewState.DAY);
          // Weekday as 0 for Sunday to 6 for Saturday, which is the tab index that represents it.
          int day = newTime.get(Calendar.DAY_OF_WEEK) - 1;
          sHolder.displayTabPane(day);
        }
      });
    }

    void enter()
    {
      // Records DAY as the view to restore, under its own code.
      SchedulingClient.getUser().setLastAppointmentbookView(ScheduleViewState.DAY);

      loadCache();

      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          sHolder.setViewMode(ScheduleViewState.DAY);
        }
      });
    }

  } // End of Day
  
//*********************************************************************
//*********************************************************************
//*********************************************************************

  static class DayAvailability extends ScheduleViewState
  {
    /**
     * Same rule as the day view: the first profile resource becomes selected whenever the profile
     * has any, and a null profile stops here.
     */
    void displayProfileChanged()
    {
      ScheduleDisplayProfile userProfile = SchedulingClient.getScheduleDisplayProfile();
      
      if (userProfile == null) return;

      if (userProfile.getResources().size() > 0) {
        // Select badge for first user displayed.

        sHolder.setSelectedResource(userProfile.getResources().get(0));
      }

      // Synchronous reload for the current day, ahead of the queued mode switch.
      loadCache();

      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          sHolder.setViewMode(ScheduleViewState.DAY_AVAILABILITY);
        }
      });
    }

    public int getViewMode()
    {
      return ScheduleViewState.DAY_AVAILABILITY;
    }

    void loadCache()
    {
      // This loader matches Day.loadCache step for step: the current day, every profile resource
      // and the profile's current location go to the same shared managers.
      GregorianCalendar currentCal = TimeController.getTime();

      Collection<Calendar> dates = new ArrayList<>();
      dates.add(TimeController.getTime());

      ScheduleDisplayProfile userProfile = SchedulingClient.getScheduleDisplayProfile();
      ResourceDBKey[] resourceKeys = userProfile.getResourceKeys();
      ClinicLocationDBKey locationKey = userProfile.getCurrentLocation().getDBKey();

      DailyAppointmentManager.getManager().loadAppointments(dates, resourceKeys, locationKey);

      // The last parameter, true, indicates the range is a closed range.

      TimeSlot dayRange = new TimeSlot(currentCal, currentCal, true);

      // The revision range has the single current day at both ends.
      ScheduleRevisionManager.getManager().loadRevisions(dayRange, resourceKeys);
    }

    void columnSelectionChanged(ListSelectionEvent e)
    {
      // Only a settled selection change updates the selected resource.
      if (e.getValueIsAdjusting()) return;

      int index = sHolder.getSelectedColumn();

      // A negative index, as when the selection is cleared, leaves the previous resource selected.
      if (index >= 0) {
        ScheduleDisplayProfile userProfile = SchedulingClient.getScheduleDisplayProfile();
        Resource selected = userProfile.getResources().get(index);
        sHolder.setSelectedResource(selected);
      }
    }

    void incrementTime()
    {
      // Moves one day, as in the day view.
      TimeController.incrementDay();
    }

    void decrementTime()
    {
      TimeController.decrementDay();
    }

    ScheduleViewState processEvent(int event)
    {
      // Returning this for DAY_AVAILABILITY leaves caches and mode as they are; reaching another
      // view goes through that view's enter, which reloads its own data.
      switch (event) {
        case ScheduleViewState.DAY_AVAILABILITY: // Refresh
        {
          return this;
        }
        case ScheduleViewState.DAY:
        {
          sDay.enter();
          return sDay;
        }
        case ScheduleViewState.WEEK: {
          sWeek.enter();
          return sWeek;
        }
        case ScheduleViewState.CLOSE_UP: {
          sCloseUp.enter();
          return sCloseUp;
        }
        case ScheduleViewState.CAPACITY: {
          sCapacity.enter();
          return sCapacity;
        }
        case ScheduleViewState.WEEK_CAPACITY: {
          exit();
          sWeekCapacity.enter();
          return sWeekCapacity;
        }
        case ScheduleViewState.WEEK_AVAILABILITY: {          
          exit();
          sWeekAvailability.enter();
          return sWeekAvailability;
        }
      }
      throw new IllegalArgumentException("unexpected event " + event);
    }

    //*********************************************************************

    Resource getResourceForColumn(int index)
    {
      // -1 means no column; other indexes are read straight from the profile's resource list.
      if (index == -1) return null;
      
      ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
      Resource resource = prof.getResources().get(index);
      return resource;
    }

    //*********************************************************************

    Calendar getTimeForColumn(int index)
    {
      return TimeController.getTime();
    }

    Resource determineResource()
    {
      int index = sHolder.getSelectedColumn();
      return getResourceForColumn(index);
    }

    void tabSelected(int index)
    {
      // Example: on a Sunday day is 0, so tab 4 moves forward four days, to Thursday.
      int day = TimeController.getTime().get(Calendar.DAY_OF_WEEK) - 1;
      int dayAdjustment = index - day;
      TimeController.adjustDay(dayAdjustment);
    }

    Calendar getSelectedTime()
    {
      int row = sHolder.getSelectedRow();
      ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
      Time rowTime = prof.getTimeAtInterval(row);
      GregorianCalendar actualTime = TimeController.getTimeOfDay(rowTime);
      return actualTime;
    }

    void newTime(final Calendar newTime)
    {
      // Reloaded synchronously; the tab switch follows on the event thread.
      loadCache();

      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          sHolder.setViewMode(ScheduleViewState.DAY_AVAILABILITY);
          int day = newTime.get(Calendar.DAY_OF_WEEK) - 1;
          sHolder.displayTabPane(day);
        }
      });
    }

    void enter()
    {
      // Recorded as DAY_AVAILABILITY, so a later changeView with this code reopens this state, but
      // only for a JGridScheduleHolder; any other holder gets the week view.
      SchedulingClient.getUser().setLastAppointmentbookView(ScheduleViewState.DAY_AVAILABILITY);
      
      loadCache();

      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          sHolder.setViewMode(ScheduleViewState.DAY_AVAILABILITY);
        }
      });
    }

  } // End of DayAvailability


//*********************************************************************
//*********************************************************************
//*********************************************************************

  static class Week extends ScheduleViewState
  {
    /**
     * Start of the displayed week, at the time of day it was computed from; enter and newTime set
     * it and exit clears it, and loadCache and getTimeForColumn read it, so it must be non-null
     * when they run.
     */
    private GregorianCalendar mSundayBeingDisplay = null;

    /**
     * Keeps the current selection when it is null or still in the profile; only a selection that
     * the new profile lacks is replaced by its first resource.
     */
    void displayProfileChanged()
    {
      ScheduleDisplayProfile userProfile = SchedulingClient.getScheduleDisplayProfile();
      List<Resource> resources = userProfile.getResources();
      
      if (resources.size() > 0) {
        Resource selectedResource = sHolder.getSelectedResource();
        // If a selected resource is within the list of
        // resources chosen, then retain the selection.
        // Otherwise select the first one.
        if (selectedResource != null && !resources.contains(selectedResource)) {
          // Select badge for first user displayed.

          sHolder.setSelectedResource(userProfile.getResources().get(0));
        }
      }
      // Reloads the week for whatever resource is now selected before the tab structure refresh is
      // queued.
      loadCache();

      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          // Resources are the tabs in this view, so a profile change rebuilds them.
          sHolder.tabStructureChanged();
        }
      });

      // Unlike the tab refresh, this call runs directly on the calling thread rather than being
      // queued.
      sHolder.setViewMode(ScheduleViewState.WEEK);
    }

    //*********************************************************************

    public int getViewMode()
    {
      return ScheduleViewState.WEEK;
    }

    //*********************************************************************

    void loadCache()
    {
      // The week view loads one resource only, the holder's selection; with none selected the key
      // array is empty.
      Resource resource = sHolder.getSelectedResource();

      ResourceDBKey[] resourceKeys = (resource == null) ? new ResourceDBKey[0] : new ResourceDBKey[]{resource.getDBKey()};

      Collection<Calendar> dates = new ArrayList<>();
      // Copy of the displayed Sunday, advanced a day at a time so the field itself does not move.
      GregorianCalendar cal = new GregorianCalendar();
      cal.setTime(mSundayBeingDisplay.getTime());

      // Seven dates, Sunday through Saturday; each is rebuilt from year, month and day so it falls
      // at midnight in the default time zone with no time of day, and add on DAY_OF_YEAR carries
      // over month and year ends.
      for (int i = 0; i < 7; i++) {
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int date = cal.get(Calendar.DATE);
        dates.add(new GregorianCalendar(year, month, date));
        cal.add(Calendar.DAY_OF_YEAR, 1);
      }

      // The location comes from the holder's selection, not from the profile's current location as
      // in the day views.
      ClinicLocationDBKey locationKey = sHolder.getSelectedClinicLocationKey();

      DailyAppointmentManager.getManager().loadAppointments(dates, resourceKeys, locationKey);

      // The range end is the displayed Sunday plus seven days at the same time of day, so the
      // closed range runs from that Sunday to the one after it.
      GregorianCalendar saturday = new GregorianCalendar();
      saturday.setTime(mSundayBeingDisplay.getTime());
      saturday.add(Calendar.DATE, 7);

      // The last parameter, true, indicates the range is a closed range.

      TimeSlot dayRange = new TimeSlot(mSundayBeingDisplay, saturday, true);

      ScheduleRevisionManager.getManager().loadRevisions(dayRange, resourceKeys);
    }

    //*********************************************************************

    void columnSelectionChanged(ListSelectionEvent e)
    {
      // first and last bound the indexes whose selection changed, not the new selection itself;
      // the branches below pick which of them is the newly selected column.
      if (!e.getValueIsAdjusting()) {
        int first = e.getFirstIndex();
        int last = e.getLastIndex();
        int dayAdjustment = 0;

        // day is the current weekday as 0 for Sunday to 6 for Saturday, so a column index minus
        // day is the shift in days.
        int day = TimeController.getTime().get(Calendar.DAY_OF_WEEK) - 1;

        // When nothing is left selected but the changed range reaches past column 0, last is used.
        if (sHolder.getSelectedColumn() < 0 && last > 0) {
          dayAdjustment = last - day;
        }
        else if (sHolder.getSelectedColumn() == first) {
          // Selecting a column left of the old one makes the selected column equal first. Example:
          // on a Friday (day 5), moving from column 5 to column 1 gives first 1 and selected 1, so
          // the shift is 1 - 5 = -4, to Monday.
          dayAdjustment = first - day;
        }
        else dayAdjustment = last - day;

        // Otherwise last is the new column. Example: on a Tuesday (day 2), moving from column 2 to
        // 4 gives last 4 and a shift of +2, to Thursday; column indexes are taken directly as
        // weekdays.
        TimeController.adjustDay(dayAdjustment);
      }
    }

    //*********************************************************************

    void incrementTime()
    {
      // Prev and next move a whole week in the week views.
      TimeController.incrementWeek();
    }

    //*********************************************************************

    void decrementTime()
    {
      TimeController.decrementWeek();
    }

    //*********************************************************************

    ScheduleViewState processEvent(int event)
    {
      // Every move to another view calls exit first, which clears mSundayBeingDisplay; a later
      // enter recomputes it from TimeController.
      switch (event) {
        case ScheduleViewState.WEEK: {
          return this;
        }
        case ScheduleViewState.CLOSE_UP: {
          exit();
          sCloseUp.enter();
          return sCloseUp;
        }
        case ScheduleViewState.DAY: {
          exit();
          sDay.enter();
          return sDay;
        }
        case ScheduleViewState.CAPACITY: {
          exit();
          sCapacity.enter();
          return sCapacity;
        }
        case ScheduleViewState.WEEK_CAPACITY: {
          exit();
          sWeekCapacity.enter();
          return sWeekCapacity;
        }
        case ScheduleViewState.DAY_AVAILABILITY: {
          exit();
          sDayAvailability.enter();
          return sDayAvailability;
        }
        case ScheduleViewState.WEEK_AVAILABILITY: {          
          exit();
          sWeekAvailability.enter();
          return sWeekAvailability;
        }
      }
      throw new IllegalArgumentException("unexpected event " + event);
    }

    //*********************************************************************

    Resource determineResource()
    {
      // In this view tabs stand for resources, so the selected tab index picks from the profile's
      // resource list; -1 means no tab.
      int index = sHolder.getSelectedTabIndex();
      
      if (index == -1) return null;
      
      ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
      Resource resource = prof.getResources().get(index);
      return resource;
    }

    //*********************************************************************

    Resource getResourceForColumn(int index)
    {
      // Columns are days of one resource, so the column index is ignored and the tab's resource is
      // returned.
      return determineResource();
    }

    //*********************************************************************

    Calendar getTimeForColumn(int index)
    {
      // Starts from the displayed Sunday, keeping its time of day, and adds days for the column.
      GregorianCalendar cal = new GregorianCalendar();
      cal.setTime(mSundayBeingDisplay.getTime());
      ScheduleDisplayProfile userProfile = SchedulingClient.getScheduleDisplayProfile();
      // Hidden days are a string of digit characters, each read with Character.getNumericValue and
      // compared against a 1-based column position.
      String hiddenDays = userProfile.getHiddenWeekViewDays();
      int daysToAdd = index;
      // Set the correct week day.
      if (!StringUtilities.isBlank(hiddenDays)) {
        char[] hiddenDaysArray = hiddenDays.toCharArray();

        for (char day : hiddenDaysArray) {
          // Each hidden digit at or below the running 1-based position pushes the column one day
          // further. Example: hidden "17", column 2: '1' gives 3 >= 1, so daysToAdd becomes 3; '7'
          // gives 4 >= 7, false; the column is Sunday plus 3. Characters are tested in string
          // order, so an earlier skip raises the value later ones compare against.
          if ((daysToAdd + 1) >= Character.getNumericValue(day)) daysToAdd++;
        }
      }
      cal.add(Calendar.DAY_OF_YEAR, daysToAdd);
      return cal;
    }

    //*********************************************************************

    void tabSelected(final int index)
    {
      // Here the tab index selects a resource, not a day as in the day views, and it must be a
      // valid position in the profile list.
      ScheduleDisplayProfile userProfile = SchedulingClient.getScheduleDisplayProfile();

      Resource selected = userProfile.getResources().get(index);
      sHolder.setSelectedResource(selected);

      // The selected resource decides which keys loadCache requests, so the week is reloaded
      // before the repaint is queued.
      loadCache();

      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          // Table data is refreshed and the chosen tab shown together on the event thread, after
          // the load has finished.
          sHolder.tableDataChanged();
          sHolder.displayTabPane(index);
        }
      });
    }

    //*********************************************************************

    Calendar getSelectedTime()
    {
      // A negative row, meaning no selection, yields null instead of a time, which callers must
      // handle.
      int row = sHolder.getSelectedRow();
      if(row<0)
      	return null;
      ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
      Time rowTime = prof.getTimeAtInterval(row);
      GregorianCalendar actualTime = TimeController.getTimeOfDay(rowTime);
      return actualTime;
    }

    //*********************************************************************

    void newTime(Calendar newTime)
    {
      // Sunday of the week containing the new time, keeping that time's time of day.
      GregorianCalendar cal = calculateSunday(newTime);

      // Calendar.equals compares the instant and calendar settings, so the reload and mode switch
      // run only when the computed Sunday differs under that test; while mSundayBeingDisplay is
      // null any time differs.
      if (!cal.equals(mSundayBeingDisplay)) {
        mSundayBeingDisplay = cal;
        loadCache();

        ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
          public void run()
          {
            sHolder.setViewMode(ScheduleViewState.WEEK);
          }
        });
      }
    }

    //*********************************************************************

    private GregorianCalendar calculateSunday(Calendar newTime)
    {
      // Works on a copy so the caller's calendar is left unchanged.
      GregorianCalendar cal = new GregorianCalendar();
      cal.setTime(newTime.getTime());
      int day = cal.get(Calendar.DAY_OF_WEEK);
      // DAY_OF_WEEK is 1 for Sunday to 7 for Saturday, so adding 1 - day steps back to Sunday.
      // Example: Wednesday is 4, so the calendar moves back 3 days; a Sunday moves 0.
      cal.add(Calendar.DAY_OF_YEAR, 1 - day);
      return cal;
    }

    //*********************************************************************

    void enter()
    {
      SchedulingClient.getUser().setLastAppointmentbookView(ScheduleViewState.WEEK);
      // The week is fixed from the current TimeController time before loadCache, which needs it.
      mSundayBeingDisplay = calculateSunday(TimeController.getTime());

      loadCache();

      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          sHolder.setViewMode(ScheduleViewState.WEEK);
        }
      });
    }

    //*********************************************************************

    void exit()
    {
      // Clearing the Sunday makes the next newTime always reload and the next enter recompute the
      // week.
      mSundayBeingDisplay = null;
    }

  } // End of Week

//*********************************************************************
//*********************************************************************
//*********************************************************************

  static class Capacity extends ScheduleViewState
  {
    /**
     * Same selection rule as the week view: a null or still-listed selection is kept, and the mode
     * switch at the end runs on the calling thread.
     */
    void displayProfileChanged()
    {
      ScheduleDisplayProfile userProfile = SchedulingClient.getScheduleDisplayProfile();
      List<Resource> resources = userProfile.getResources();

      if (resources.size() > 0) {
        Resource selectedResource = sHolder.getSelectedResource();
        // If a selected resource is within the list of
        // resources chosen, then retain the selection.
        // Otherwise select the first one.
        if (selectedResource != null && !resources.contains(selectedResource)) {
          // Select badge for first user displayed.

          sHolder.setSelectedResource(userProfile.getResources().get(0));
        }
      }

      // Loads only if a resource is selected, before the tab refresh is queued.
      loadCache();

      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          sHolder.tabStructureChanged();
        }
      });

      sHolder.setViewMode(ScheduleViewState.CAPACITY);
    }

    //*********************************************************************

    public int getViewMode()
    {
      return ScheduleViewState.CAPACITY;
    }

    //*********************************************************************

    void loadCache()
    {
      // Capacity shows one day for the selected resource; when none is selected nothing is loaded
      // and the caches stay as they were.
      GregorianCalendar currentCal = TimeController.getTime();
      Resource resource = sHolder.getSelectedResource();

      if (resource != null) {
        ResourceDBKey[] resourceKeys = new ResourceDBKey[]{resource.getDBKey()};

        Collection<Calendar> dates = new ArrayList<>();
        dates.add(currentCal);

        // The holder's selected location is used, as in the week states.
        ClinicLocationDBKey locationKey = sHolder.getSelectedClinicLocationKey();

        DailyAppointmentManager.getManager().loadAppointments(dates, resourceKeys, locationKey);

        // The last parameter, true, indicates the range is a closed range.

        TimeSlot dayRange = new TimeSlot(currentCal, currentCal, true);

        ScheduleRevisionManager.getManager().loadRevisions(dayRange, resourceKeys);
      }
    }

    //*********************************************************************

    void columnSelectionChanged(ListSelectionEvent e)
    {
    }

    //*********************************************************************

    void incrementTime()
    {
      TimeController.incrementDay();
    }

    //*********************************************************************

    public void decrementTime()
    {
      // Declared public, but reached through the same abstract method as in the other states; it
      // moves one day.
      TimeController.decrementDay();
    }

    //*********************************************************************

    ScheduleViewState processEvent(int event)
    {
      // Leaving capacity calls exit, which in this class does nothing.
      switch (event) {
        case ScheduleViewState.CAPACITY: {
          return this;
        }
        case ScheduleViewState.CLOSE_UP: {
          exit();
          sCloseUp.enter();
          return sCloseUp;
        }
        case ScheduleViewState.DAY: {
          exit();
          sDay.enter();
          return sDay;
        }
        case ScheduleViewState.WEEK: {
          exit();
          sWeek.enter();
          return sWeek;
        }        
        case ScheduleViewState.WEEK_CAPACITY: {
          exit();
          sWeekCapacity.enter();
          return sWeekCapacity;
        }
        case ScheduleViewState.DAY_AVAILABILITY: {
          exit();
          sDayAvailability.enter();
          return sDayAvailability;
        }
        case ScheduleViewState.WEEK_AVAILABILITY: {          
          exit();
          sWeekAvailability.enter();
          return sWeekAvailability;
        }
      }
      throw new IllegalArgumentException("unexpected event " + event);
    }

    //*********************************************************************

    Resource determineResource()
    {
      // The selected tab chooses the resource from the profile list; -1 gives null.
      int index = sHolder.getSelectedTabIndex();
      
      if (index == -1) return null;

      ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
      Resource resource = prof.getResources().get(index);
      return resource;
    }

    //*********************************************************************

    Resource getResourceForColumn(int index)
    {
      // The column index is ignored; the resource comes from the selected tab.
      return determineResource();
    }

    //*********************************************************************

    Calendar getTimeForColumn(int index)
    {
      // Every column is on the current day.
      return TimeController.getTime();
    }

    //*********************************************************************

    void tabSelected(final int index)
    {
      // Declared final so the event-thread task below can read the auto-scroll setting from this
      // same profile object.
      final ScheduleDisplayProfile userProfile = SchedulingClient.getScheduleDisplayProfile();

      // The tab index must be a valid profile resource position; the new selection is what
      // loadCache then loads.
      Resource selected = userProfile.getResources().get(index);
      sHolder.setSelectedResource(selected);

      loadCache();

      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          sHolder.tableDataChanged();
          sHolder.displayTabPane(index);

          // The auto-scroll setting is read when the queued task runs, after the table has been
          // refreshed.
          if (userProfile.isAutoScrollCapacityView()) {
            sHolder.scrollToFirstEditLocation();
          }
        }
      });
    }

   //*********************************************************************

    Calendar getSelectedTime()
    {
      // No selected row gives null.
      int row = sHolder.getSelectedRow();
      if(row<0)
      	return null;
      ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
      Time rowTime = prof.getTimeAtInterval(row);
      GregorianCalendar actualTime = TimeController.getTimeOfDay(rowTime);
      return actualTime;
    }

    //*********************************************************************

    void newTime(Calendar newTime)
    {
      // Reloads on every time change, unlike the week states, which reload only when the week
      // changes.
      loadCache();

      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          sHolder.setViewMode(ScheduleViewState.CAPACITY);
        }
      });
    }

    //*********************************************************************

    void enter()
    {
      // The capacity view is stored as view 0.
      SchedulingClient.getUser().setLastAppointmentbookView(0);

      // Loads the current day for the selected resource before queuing the mode switch.
      loadCache();
      
      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          // The holder is given CAPACITY (4) while the saved view is 0.
          sHolder.setViewMode(ScheduleViewState.CAPACITY);
        }
      });
    }

   //*********************************************************************

    void exit()
    {
    }

  } // End of Capacity

//*********************************************************************
//*********************************************************************
//*********************************************************************

  static class WeekCapacity extends ScheduleViewState
  {
    /**
     * Sunday of the displayed week for this state only; each week state keeps its own field.
     */
    private GregorianCalendar mSundayBeingDisplay = null;

    /**
     * Repeats the week view's rule: only a non-null selection missing from the new profile is
     * replaced.
     */
    void displayProfileChanged()
    {
      ScheduleDisplayProfile userProfile = SchedulingClient.getScheduleDisplayProfile();
      List<Resource> resources = userProfile.getResources();

      if (resources.size() > 0) {
        Resource selectedResource = sHolder.getSelectedResource();
        // If a selected resource is within the list of
        // resources chosen, then retain the selection.
        // Otherwise select the first one.
        if (selectedResource != null && !resources.contains(selectedResource)) {
          // Select badge for first user displayed.

          sHolder.setSelectedResource(userProfile.getResources().get(0));
        }
      }

      loadCache();

      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          sHolder.tabStructureChanged();
        }
      });

      // Called directly on the calling thread, not queued like the tab refresh.
      sHolder.setViewMode(ScheduleViewState.WEEK_CAPACITY);
    }

    //*********************************************************************

    public int getViewMode()
    {
      return ScheduleViewState.WEEK_CAPACITY;
    }

    //*********************************************************************

    void loadCache()
    {
      // Week capacity loads only the selected resource's week.
      Resource resource = sHolder.getSelectedResource();

      // As in Week, a null selection gives an empty key array. Also needs mSundayBeingDisplay set
      // by enter or newTime.
      ResourceDBKey[] resourceKeys = (resource == null) ? new ResourceDBKey[0] : new ResourceDBKey[]{resource.getDBKey()};

      Collection<Calendar> dates = new ArrayList<>();
      GregorianCalendar cal = new GregorianCalendar();
      // Copy of the stored Sunday, so the loop can advance it freely.
      cal.setTime(mSundayBeingDisplay.getTime());

      // Builds the seven midnight dates of the displayed week.
      for (int i = 0; i < 7; i++) {
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int date = cal.get(Calendar.DATE);
        dates.add(new GregorianCalendar(year, month, date));
        cal.add(Calendar.DAY_OF_YEAR, 1);
      }

      // The location comes from the holder, as in every week state.
      ClinicLocationDBKey locationKey = sHolder.getSelectedClinicLocationKey();

      DailyAppointmentManager.getManager().loadAppointments(dates, resourceKeys, locationKey);

      // The end of the revision range is seven days after the stored Sunday.
      GregorianCalendar saturday = new GregorianCalendar();
      saturday.setTime(mSundayBeingDisplay.getTime());
      saturday.add(Calendar.DATE, 7);

      // The last parameter, true, indicates the range is a closed range.

      TimeSlot dayRange = new TimeSlot(mSundayBeingDisplay, saturday, true);

      ScheduleRevisionManager.getManager().loadRevisions(dayRange, resourceKeys);
    }

    //*********************************************************************

    void columnSelectionChanged(ListSelectionEvent e)
    {
      // Same column-to-day logic as the week view, applied once the selection settles.
      if (!e.getValueIsAdjusting()) {
        int first = e.getFirstIndex();
        int last = e.getLastIndex();
        int dayAdjustment = 0;

        int day = TimeController.getTime().get(Calendar.DAY_OF_WEEK) - 1;

        // Example: nothing selected and the event covers columns 0 to 3, so last 3 is used; on a
        // Monday (day 1) the time moves +2, to Wednesday.
        if (sHolder.getSelectedColumn() < 0 && last > 0) {
          dayAdjustment = last - day;
        }
        else if (sHolder.getSelectedColumn() == first) {
          dayAdjustment = first - day;
        }
        else dayAdjustment = last - day;

        TimeController.adjustDay(dayAdjustment);
      }
    }

    //*********************************************************************

    void incrementTime()
    {
      TimeController.incrementWeek();
    }

    //*********************************************************************

    void decrementTime()
    {
      TimeController.decrementWeek();
    }

    //*********************************************************************

    ScheduleViewState processEvent(int event)
    {
      // Switching away clears this state's Sunday through exit; staying returns this unchanged.
      switch (event) {
        case ScheduleViewState.WEEK_CAPACITY: {
          return this;
        }
        case ScheduleViewState.CLOSE_UP: {
          exit();
          sCloseUp.enter();
          return sCloseUp;
        }
        case ScheduleViewState.DAY: {
          exit();
          sDay.enter();
          return sDay;
        }
        case ScheduleViewState.WEEK: {
          exit();
          sWeek.enter();
          return sWeek;
        }        
        case ScheduleViewState.CAPACITY: {
          exit();
          sCapacity.enter();
          return sCapacity;
        }
        case ScheduleViewState.DAY_AVAILABILITY: {
          exit();
          sDayAvailability.enter();
          return sDayAvailability;
        }
        case ScheduleViewState.WEEK_AVAILABILITY: {          
          exit();
          sWeekAvailability.enter();
          return sWeekAvailability;
        }
      }
      throw new IllegalArgumentException("unexpected event " + event);
    }

    //*********************************************************************

    Resource determineResource()
    {
      // The tab index indexes the profile resources.
      int index = sHolder.getSelectedTabIndex();
      
      if (index == -1) return null;
      
      ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
      Resource resource = prof.getResources().get(index);
      return resource;
    }

    //*********************************************************************

    Resource getResourceForColumn(int index)
    {
      return determineResource();
    }

    //*********************************************************************

    Calendar getTimeForColumn(int index)
    {
      // Same hidden-day column mapping as the week view, from this state's own Sunday.
      GregorianCalendar cal = new GregorianCalendar();
      cal.setTime(mSundayBeingDisplay.getTime());
      ScheduleDisplayProfile userProfile = SchedulingClient.getScheduleDisplayProfile();
      String hiddenDays = userProfile.getHiddenWeekViewDays();
      int daysToAdd = index;
      // Set the correct week day.
      if (!StringUtilities.isBlank(hiddenDays)) {
        char[] hiddenDaysArray = hiddenDays.toCharArray();
        for (char day : hiddenDaysArray) {
          // Example: hidden "1", column 0: 1 >= 1, so daysToAdd becomes 1 and the first column is
          // the day after Sunday.
          if ((daysToAdd + 1) >= Character.getNumericValue(day)) daysToAdd++;
        }
      }
      cal.add(Calendar.DAY_OF_YEAR, daysToAdd);

      return cal;
    }

    //*********************************************************************

    void tabSelected(final int index)
    {
      ScheduleDisplayProfile userProfile = SchedulingClient.getScheduleDisplayProfile();

      // The tab selects a resource, and the week is reloaded for it.
      Resource selected = userProfile.getResources().get(index);
      sHolder.setSelectedResource(selected);

      loadCache();

      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          sHolder.tableDataChanged();
          sHolder.displayTabPane(index);
        }
      });
    }

    //*********************************************************************

    Calendar getSelectedTime()
    {
      // A negative row gives null.
      int row = sHolder.getSelectedRow();
      if(row<0)
      	return null;
      ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
      Time rowTime = prof.getTimeAtInterval(row);
      GregorianCalendar actualTime = TimeController.getTimeOfDay(rowTime);
      return actualTime;
    }

    //*********************************************************************

    void newTime(Calendar newTime)
    {
      // Sunday of the new time's week; it reloads only when that differs under Calendar.equals,
      // which after exit holds for any time.
      GregorianCalendar cal = calculateSunday(newTime);

      if (!cal.equals(mSundayBeingDisplay)) {
        mSundayBeingDisplay = cal;
        loadCache();

        ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
          public void run()
          {
            sHolder.setViewMode(ScheduleViewState.WEEK_CAPACITY);
          }
        });
      }
    }

    //*********************************************************************

    private GregorianCalendar calculateSunday(Calendar newTime)
    {
      // Example: Saturday has DAY_OF_WEEK 7, so it moves back 6 days.
      GregorianCalendar cal = new GregorianCalendar();
      cal.setTime(newTime.getTime());
      int day = cal.get(Calendar.DAY_OF_WEEK);
      cal.add(Calendar.DAY_OF_YEAR, 1 - day);
      return cal;
    }

    //*********************************************************************

    void enter()
    {
      // Saved as WEEK_CAPACITY, which changeView reopens only for a JGridScheduleHolder.
      SchedulingClient.getUser().setLastAppointmentbookView(ScheduleViewState.WEEK_CAPACITY);
      mSundayBeingDisplay = calculateSunday(TimeController.getTime());

      loadCache();

      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          sHolder.setViewMode(ScheduleViewState.WEEK_CAPACITY);
        }
      });
    }

    //*********************************************************************

    void exit()
    {
      // Drops the Sunday; loadCache and getTimeForColumn need enter or newTime to set it again.
      mSundayBeingDisplay = null;
    }
    
  } // End of WeekCapacity
  
//*********************************************************************
//*********************************************************************
//*********************************************************************

  static class WeekAvailability extends ScheduleViewState
  {
    /**
     * This state's own displayed Sunday, independent of the other week states' fields.
     */
    private GregorianCalendar mSundayBeingDisplay = null;

    /**
     * The selection is kept unless it is non-null and absent from the new profile.
     */
    void displayProfileChanged()
    {
      ScheduleDisplayProfile userProfile = SchedulingClient.getScheduleDisplayProfile();
      List<Resource> resources = userProfile.getResources();

      if (resources.size() > 0) {
        Resource selectedResource = sHolder.getSelectedResource();
        // If a selected resource is within the list of
        // resources chosen, then retain the selection.
        // Otherwise select the first one.
        if (selectedResource != null && !resources.contains(selectedResource)) {
          // Select badge for first user displayed.

          sHolder.setSelectedResource(userProfile.getResources().get(0));
        }
      }

      loadCache();

      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          sHolder.tabStructureChanged();
        }
      });
      
      // Direct call on the calling thread.
      sHolder.setViewMode(ScheduleViewState.WEEK_AVAILABILITY);
    }

    //*********************************************************************

    public int getViewMode()
    {
      return ScheduleViewState.WEEK_AVAILABILITY;
    }

    //*********************************************************************

    void loadCache()
    {
      // Only the selected resource is loaded.
      Resource resource = sHolder.getSelectedResource();

      // As in Week, a null selection gives an empty key array. Also needs mSundayBeingDisplay set
      // by enter or newTime.
      ResourceDBKey[] resourceKeys = (resource == null) ? new ResourceDBKey[0] : new ResourceDBKey[]{resource.getDBKey()};

      Collection<Calendar> dates = new ArrayList<>();
      GregorianCalendar cal = new GregorianCalendar();
      cal.setTime(mSundayBeingDisplay.getTime());

      // Sunday to Saturday, each at midnight.
      for (int i = 0; i < 7; i++) {
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int date = cal.get(Calendar.DATE);
        dates.add(new GregorianCalendar(year, month, date));
        cal.add(Calendar.DAY_OF_YEAR, 1);
      }

      ClinicLocationDBKey locationKey = sHolder.getSelectedClinicLocationKey();

      DailyAppointmentManager.getManager().loadAppointments(dates, resourceKeys, locationKey);

      GregorianCalendar saturday = new GregorianCalendar();
      saturday.setTime(mSundayBeingDisplay.getTime());
      // Seven days later, at the same time of day.
      saturday.add(Calendar.DATE, 7);

      // The last parameter, true, indicates the range is a closed range.

      TimeSlot dayRange = new TimeSlot(mSundayBeingDisplay, saturday, true);

      ScheduleRevisionManager.getManager().loadRevisions(dayRange, resourceKeys);
    }

    //*********************************************************************

    void columnSelectionChanged(ListSelectionEvent e)
    {
      // Settled selections only; the branches choose first or last as the new column.
      if (!e.getValueIsAdjusting()) {
        int first = e.getFirstIndex();
        int last = e.getLastIndex();
        int dayAdjustment = 0;

        int day = TimeController.getTime().get(Calendar.DAY_OF_WEEK) - 1;

        if (sHolder.getSelectedColumn() < 0 && last > 0) {
          dayAdjustment = last - day;
        }
        else if (sHolder.getSelectedColumn() == first) {
          // When the selected column equals first, first is used. Example: on a Saturday (day 6),
          // moving from column 6 to 3 gives first 3 and a shift of -3, to Wednesday.
          dayAdjustment = first - day;
        }
        else dayAdjustment = last - day;

        TimeController.adjustDay(dayAdjustment);
      }
    }

    //*********************************************************************

    void incrementTime()
    {
      TimeController.incrementWeek();
    }

    //*********************************************************************

    void decrementTime()
    {
      TimeController.decrementWeek();
    }

    //*********************************************************************

    ScheduleViewState processEvent(int event)
    {
      // Unknown codes throw; leaving calls exit, which clears the Sunday.
      switch (event) {
        case ScheduleViewState.WEEK_AVAILABILITY: {
          return this;
        }
        case ScheduleViewState.CLOSE_UP: {
          exit();
          sCloseUp.enter();
          return sCloseUp;
        }
        case ScheduleViewState.DAY: {
          exit();
          sDay.enter();
          return sDay;
        }
        case ScheduleViewState.WEEK: {
          exit();
          sWeek.enter();
          return sWeek;
        }
        case ScheduleViewState.CAPACITY: {
          exit();
          sCapacity.enter();
          return sCapacity;
        }
        case ScheduleViewState.WEEK_CAPACITY: {
          exit();
          sWeekCapacity.enter();
          return sWeekCapacity;
        }
        case ScheduleViewState.DAY_AVAILABILITY: {
          exit();
          sDayAvailability.enter();
          return sDayAvailability;
        }
      }
      throw new IllegalArgumentException("unexpected event " + event);
    }

    //*********************************************************************

    Resource determineResource()
    {
      int index = sHolder.getSelectedTabIndex();
      
      if (index == -1) return null;
      
      ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
      Resource resource = prof.getResources().get(index);
      return resource;
    }

    //*********************************************************************

    Resource getResourceForColumn(int index)
    {
      // The index is not used.
      return determineResource();
    }

    //*********************************************************************

    Calendar getTimeForColumn(int index)
    {
      // Day for a column, from this state's Sunday.
      GregorianCalendar cal = new GregorianCalendar();
      cal.setTime(mSundayBeingDisplay.getTime());
      ScheduleDisplayProfile userProfile = SchedulingClient.getScheduleDisplayProfile();
      String hiddenDays = userProfile.getHiddenWeekViewDays();
      int daysToAdd = index;
      // Set the correct week day.
      if (!StringUtilities.isBlank(hiddenDays)) {
        char[] hiddenDaysArray = hiddenDays.toCharArray();
        for (char day : hiddenDaysArray) {
          // Example: hidden "7", column 5: 6 >= 7 is false, so the column stays Sunday plus 5.
          if ((daysToAdd + 1) >= Character.getNumericValue(day)) daysToAdd++;
        }
      }
      cal.add(Calendar.DAY_OF_YEAR, daysToAdd);

      return cal;
    }

    //*********************************************************************

    void tabSelected(final int index)
    {
      ScheduleDisplayProfile userProfile = SchedulingClient.getScheduleDisplayProfile();

      // The selected tab becomes the resource the week is loaded for.
      Resource selected = userProfile.getResources().get(index);
      sHolder.setSelectedResource(selected);

      loadCache();

      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          sHolder.tableDataChanged();
          sHolder.displayTabPane(index);
        }
      });
    }

    //*********************************************************************

    Calendar getSelectedTime()
    {
      int row = sHolder.getSelectedRow();
      if(row<0)
      	return null;
      ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
      Time rowTime = prof.getTimeAtInterval(row);
      GregorianCalendar actualTime = TimeController.getTimeOfDay(rowTime);
      return actualTime;
    }

    //*********************************************************************

    void newTime(Calendar newTime)
    {
      // Recomputes Sunday and reloads only when it differs.
      GregorianCalendar cal = calculateSunday(newTime);

      if (!cal.equals(mSundayBeingDisplay)) {
        mSundayBeingDisplay = cal;
        loadCache();

        ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
          public void run()
          {
            sHolder.setViewMode(ScheduleViewState.WEEK_AVAILABILITY);
          }
        });
      }
    }

    //*********************************************************************

    private GregorianCalendar calculateSunday(Calendar newTime)
    {
      GregorianCalendar cal = new GregorianCalendar();
      cal.setTime(newTime.getTime());
      int day = cal.get(Calendar.DAY_OF_WEEK);
      // Example: Monday is 2, so the calendar steps back one day.
      cal.add(Calendar.DAY_OF_YEAR, 1 - day);
      return cal;
    }

    //*********************************************************************

    void enter()
    {
      // Recorded as WEEK_AVAILABILITY for changeView to restore.
      SchedulingClient.getUser().setLastAppointmentbookView(ScheduleViewState.WEEK_AVAILABILITY);
      mSundayBeingDisplay = calculateSunday(TimeController.getTime());

      loadCache();

      ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
        public void run()
        {
          sHolder.setViewMode(ScheduleViewState.WEEK_AVAILABILITY);
        }
      });
    }

    //*********************************************************************

    void exit()
    {
      // Clears the week so the next entry recomputes it.
      mSundayBeingDisplay = null;
    }
    
  } // End of WeekAvailability
  
} // End of ScheduleViewState
