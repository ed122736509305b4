package com.dordenia.client.custom;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* This class keeps two JSpinners' ranges in synch. It listens for changes in one
* and updates its minimum/maximum as required.
*/
public class SpinnerRangeSynch
   implements ChangeListener, PropertyChangeListener
{
   private JSpinner mMinSpinner;
   private JSpinner mMaxSpinner;
   private JSpinner mDefaultValueSpinner;
   private Integer mDefaultMin;
   private Integer mDefaultMax;
   /**
    * Guards against re-entry. setValue, setMinimum and setMaximum below fire further change events
    * on the same spinners.
    */
   private boolean mHandlingEvent = false;

   public SpinnerRangeSynch(JSpinner minSpinner, JSpinner maxSpinner,
      JSpinner defaultValueSpinner)
   {
      mMinSpinner = minSpinner;
      mMaxSpinner = maxSpinner;
      mDefaultValueSpinner = defaultValueSpinner;

      // Get and save default min/max values so they can be restored as required.
      SpinnerNumberModel maxModel = (SpinnerNumberModel)mMaxSpinner.getModel();
      // Saves the max spinner's original minimum and the min spinner's original maximum. These are
      // the bounds that synchronising narrows and that disabling restores.
      mDefaultMin = (Integer)maxModel.getMinimum();
      SpinnerNumberModel minModel = (SpinnerNumberModel)mMinSpinner.getModel();
      mDefaultMax = (Integer)minModel.getMaximum();

      // Listen for changes to either one.
      minSpinner.addChangeListener(this);
      maxSpinner.addChangeListener(this);

      // Listen to disable events so we can restore min or max values.
      minSpinner.addPropertyChangeListener(this);
      maxSpinner.addPropertyChangeListener(this);
   }

   public SpinnerRangeSynch(JSpinner minSpinner, JSpinner maxSpinner)
   {
      this(minSpinner, maxSpinner, null);
   }

   /**
    * propertyChange. Listens for 'enabled' property = false for min or max spinner. If
    * disabled, restore min or max value to the default value.
    * @param evt PropertyChangeEvent.
    */
   @Override
   public void propertyChange(PropertyChangeEvent evt)
   {
      // Only disabling restores a bound. Re-enabling leaves it as is until the next value change
      // narrows it again.
      if ( evt.getPropertyName().equals("enabled") &&
         evt.getNewValue().equals(Boolean.FALSE) )
      {
         Object source = evt.getSource();

         // A disabled min spinner no longer constrains the max spinner's minimum, and the reverse
         // below.
         if (source == mMinSpinner)
         {
            SpinnerNumberModel maxModel = (SpinnerNumberModel)mMaxSpinner.getModel();
            maxModel.setMinimum(mDefaultMin);
         }
         else if (source == mMaxSpinner)
         {
            SpinnerNumberModel minModel = (SpinnerNumberModel)mMinSpinner.getModel();
            minModel.setMaximum(mDefaultMax); 
         }
      }
   }

   /**
    * stateChanged. Keeps min and max spinner's allowable ranges in sync.
    * @param e ChangeEvent.
    */
   @Override
   public void stateChanged(ChangeEvent e)
   {
      if (mHandlingEvent)
      {
         // Setting the min and max value in the code below generates additional events
         // which are redundant and not necessary.
         return;
      }

      mHandlingEvent = true;

      Object source = e.getSource();

      if (source == mMinSpinner)
      {
         // The casts assume all spinners use SpinnerNumberModel with Integer values.
         Integer minValue = (Integer)mMinSpinner.getValue();
         Integer maxValue = (Integer)mMaxSpinner.getValue();

         SpinnerNumberModel maxModel = (SpinnerNumberModel)mMaxSpinner.getModel();

         // The value is moved before the minimum is raised, so it never sits below its own
         // minimum. Min set to 7 while max is 5 gives max 7 and a max minimum of 7.
         if (maxValue.intValue() < minValue.intValue())
         {
            // Change max to be consistent with min.
            maxModel.setValue(minValue);       
         }

         // Now set new minimum allowed max value to own's value.
         maxModel.setMinimum(minValue);

         // The default spinner is kept within the current min and max values.
         if (mDefaultValueSpinner != null)
         {
            // If we have a default spinner, set its min value too.

            SpinnerNumberModel defaultValueModel =
               (SpinnerNumberModel)mDefaultValueSpinner.getModel();
            Integer defaultValue = (Integer)mDefaultValueSpinner.getValue();
            if (defaultValue.intValue() < minValue.intValue())
            {
               // Change default to be consistent with min.
               mDefaultValueSpinner.setValue(minValue);
            }

            // Now set new minimum allowed default value to min's value.
            defaultValueModel.setMinimum(minValue);
         }
      }
      else if (source == mMaxSpinner)
      {
         Integer maxValue = (Integer)mMaxSpinner.getValue();
         Integer minValue = (Integer)mMinSpinner.getValue();

         SpinnerNumberModel minModel = (SpinnerNumberModel)mMinSpinner.getModel();

         // Max set to 3 while min is 6 gives min 3 and a min maximum of 3.
         if (maxValue.intValue() < minValue.intValue())
         {
            // Change min to be consistent with max.
            minModel.setValue(maxValue);     
         }

         // Now set new maximum allowed min value to own's value.
         minModel.setMaximum(maxValue);

         if (mDefaultValueSpinner != null)
         {
            // If we have a default spinner, set its max value too.

            SpinnerNumberModel defaultValueModel =
               (SpinnerNumberModel)mDefaultValueSpinner.getModel();
            Integer defaultValue = (Integer)mDefaultValueSpinner.getValue();
            if (defaultValue.intValue() > maxValue.intValue())
            {
               mDefaultValueSpinner.setValue(maxValue);
            }

            // Now set new maximum allowed default value to max's value.
            defaultValueModel.setMaximum(maxValue);
         }
      }

      mHandlingEvent = false;
   }
}
