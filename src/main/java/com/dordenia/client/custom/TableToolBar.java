/*
 * Collects toolbar contents, namely options items, one action per ToolBarAction key, and lists of
 * print, preview and save actions, and turns them into a new JToolBar on each buildToolBar call.
 * buildToolBar reads the state at the time of the call, so later additions need another build. It
 * uses only the options items and the keyed actions map; the print, preview and save lists are
 * stored and returned for callers.
 */
package com.dordenia.client.custom;

import com.dordenia.client.configuration.ClientConfigurationAdapter;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

public class TableToolBar
{
   public enum ToolBarAction {
     OPTION,
     COLUMNS,
     PREVIEW,
     PRINT,
     SAVE
   }  

   private List<Object> optionsItems = new ArrayList<Object>();
   private List<Action> printActions = new ArrayList<Action>();
   private List<Action> previewActions = new ArrayList<Action>();
   private List<Action> saveActions = new ArrayList<Action>();
   /**
    * One action per key; adding the same key again replaces the earlier action.
    */
   private Map<ToolBarAction, Action> actions = new HashMap<ToolBarAction, Action>();
   
   public void addToolBarAction(ToolBarAction key, Action value)
   {
      actions.put(key, value);
   }
   
   public void addOptionsItem(Object obj)
   {
      optionsItems.add(obj);
   }
   
   public void addPrintAction(Action action)
   {
      printActions.add(action);
   }
   
   public void addPreviewAction(Action action)
   {
      previewActions.add(action);
   }
   
   public void addSaveAction(Action action)
   {
      saveActions.add(action);
   }
   
   /**
    * These getters return the live lists and map, so changes made through them affect later
    * builds.
    */
   public List<Object> getOptionsItems()
   {
      return optionsItems;
   }
   
   public List<Action> getPrintActions()
   {
      return printActions;
   }
   
   public List<Action> getPreviewActions()
   {
      return previewActions;
   }
   
   public List<Action> getSaveActions()
   {
      return saveActions;
   }
   
   public Map<ToolBarAction, Action> getToolBarActions()
   {
      return actions;
   }
   
   public Action getToolBarAction(ToolBarAction key)
   {
      return actions.get(key);
   }
   
   public void clearOptionsItems()
   {
      optionsItems.clear();
   }
   
   public JToolBar buildToolBar()
   {
      JToolBar bar = new JToolBar();
      Action action;
      JButton button;
      // The Options button appears only when options items exist and opens a popup built from
      // them; items that are neither an Action nor a JMenu are skipped.
      if (optionsItems.size() > 0)
      {
         final JPopupMenu menu = new JPopupMenu();
         for (Object obj : optionsItems)
         {
            if (obj instanceof Action)
            {
               JMenuItem item = menu.add((Action)obj);
               item.setMargin(new Insets(0, 0, 0, 0));
            }
            else if (obj instanceof JMenu)
            {
               JMenuItem item = menu.add((JMenu)obj);
               // Submenus show their own text as tooltip.
               item.setToolTipText(item.getText());
               item.setMargin(new Insets(0, 0, 0, 0));
            }
         }
   
         Icon icon = ClientConfigurationAdapter.getFullIcon("icon.toolbar.options");
         action =
            new AbstractAction("Options", icon) {
               private static final long serialVersionUID = 1L;

               @Override
               public void actionPerformed(ActionEvent evt) {
                     JComponent comp = (JComponent)evt.getSource();
                     // Opens the popup directly below the button that was clicked.
                     menu.show(comp, 0, comp.getHeight());
               }
            };
         action.putValue(Action.SHORT_DESCRIPTION, "Options");
   
         button = bar.add(action);
         button.setMargin(new Insets(0, 0, 0, 0));
         // Clearing the text leaves an icon-only button, with "Options" kept as its tooltip.
         button.setText("");
      }
   
      // Keyed buttons follow in the fixed order COLUMNS, PREVIEW, PRINT, SAVE; an OPTION entry in
      // the map is not used here. Each gets the hideActionText client property so only its icon
      // shows.
      if (actions.get(ToolBarAction.COLUMNS) != null)
      {
         button = bar.add(actions.get(ToolBarAction.COLUMNS));
         button.setMargin(new Insets(0, 0, 0, 0));
         button.putClientProperty("hideActionText", Boolean.TRUE); //$NON-NLS-1$
      }

      if (actions.get(ToolBarAction.PREVIEW) != null)
      {
         button = bar.add(actions.get(ToolBarAction.PREVIEW));
         button.setMargin(new Insets(0, 0, 0, 0));
         button.putClientProperty("hideActionText", Boolean.TRUE); //$NON-NLS-1$
      }

      if (actions.get(ToolBarAction.PRINT) != null)
      {
         button = bar.add(actions.get(ToolBarAction.PRINT));
         button.setMargin(new Insets(0, 0, 0, 0));
         button.putClientProperty("hideActionText", Boolean.TRUE); //$NON-NLS-1$
      }

      if (actions.get(ToolBarAction.SAVE) != null)
      {
         button = bar.add(actions.get(ToolBarAction.SAVE));
         button.setMargin(new Insets(0, 0, 0, 0));
         button.putClientProperty("hideActionText", Boolean.TRUE); //$NON-NLS-1$
      }

      bar.updateUI();
      
      return bar;
   }


}
