package com.dordenia.client.query;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.DBObjectList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Supports the display of query results, and provides a popup menu based on
 * those results.
 * 
 */
public abstract class QueryPanel extends JPanel {
  /**
   * The single space keeps the label at text height while no message is shown, so the list above
   * it does not shift when a message appears.
   */
  private JLabel mMessageLabel = new JLabel(" ");

  /**
   * The list panel that contains the results of a query operation.
   */
  DBObjectList mQueryResultsList;

  /**
   * Parent frame for this query panel.
   */
  Frame mParent;

  /**
   * The most recently used file.
   */
  private File mLastFile;

  /**
   * Collection of objects that are interested in being notified when a query
   * operation is requested.
   */
  ArrayList mRequestListeners = new ArrayList();

  /**
   * Returns the parent frame of this panel.
   * 
   * @return the parent frame of this panel.
   */
  public Frame getParentFrame() {
    // Returns null when the top-level ancestor is not a Frame, or when the panel has not been
    // added to a window yet.
    Container parent = this.getTopLevelAncestor();
    if (parent instanceof Frame) {
      return (Frame) parent;
    }
    return null;
  }

  /**
   * Returns the object currently selected in the list panel.
   * 
   * @return the object currently selected.
   */
  public Object getSelectedItem() {
    return mQueryResultsList.getSelectedValue();
  }

  /**
   * Returns the list panel that holds the results of a query operation.
   * 
   * @return the list panel that holds the query results.
   */
  public DBObjectList getQueryResultsList() {
    return mQueryResultsList;
  }

  /**
   * Creates the criteria Box for display and selection of query criteria and
   * reporting options.
   * <P>
   * 
   * @return the constructed criteria panel.
   */
  protected Box createCriteriaBox(String[] titles, JComponent[] comps) {
    Box criteriaBox = Box.createHorizontalBox();
    Box labelBox = Box.createVerticalBox();
    Box compBox = Box.createVerticalBox();

    criteriaBox.add(labelBox);
    criteriaBox.add(Box.createHorizontalStrut(5));
    criteriaBox.add(compBox);

    // The comps array is indexed in step with titles, so it must be at least as long. Any extra
    // components are ignored.
    for (int i = 0; i < titles.length; i++) {
      // add current criteria element
      Box box = Box.createHorizontalBox();
      box.add(comps[i]);
      box.add(Box.createHorizontalGlue());
      compBox.add(box);

      // and corresponding label
      box = Box.createHorizontalBox();
      JLabel type = new JLabel(titles[i]);
      box.add(type);
      Dimension size = comps[i].getPreferredSize();
      // Each label row is given the preferred height of its component, so labels line up with
      // their fields. For example, a 22-pixel combo box gives its label a 22-pixel row.
      box.add(Box.createVerticalStrut((int) size.getHeight()));
      labelBox.add(box);

    }
    // Bottom glue in both columns keeps the rows packed at the top and aligned with each other
    // when the box is taller than needed.
    labelBox.add(Box.createVerticalGlue());
    compBox.add(Box.createVerticalGlue());
    return criteriaBox;
  }

  /**
   * Action that sorts the list with the given comparator.
   */
  private class SortActionListener extends AbstractAction {
    Comparator mComparator;

    SortActionListener(Comparator c) {
      mComparator = c;
    }

    public void actionPerformed(ActionEvent evt) {
      sortQueryResultsList(mComparator);
    }
  }

  /**
   * Builds the Sort option panel with the given sort options based on the
   * display requirements.
   * 
   * @param buttons the sort option buttons.
   * @param comps the comparator for each sort option button.
   * @return the constructed sort options panel.
   */
  protected Box createSortCriteriaBox(JRadioButton[] buttons,
      Comparator[] comps) {
    // The group makes the sort options mutually exclusive. As with the criteria box, comps must be
    // at least as long as buttons.
    ButtonGroup group = new ButtonGroup();
    Box sortBox = Box.createVerticalBox();
    for (int i = 0; i < buttons.length; i++) {
      JRadioButton button = buttons[i];
      group.add(button);
      sortBox.add(button);
      button.addActionListener(new SortActionListener(comps[i]));
    }
    sortBox.add(Box.createVerticalGlue());
    return sortBox;
  }

  /**
   * Returns an action listener that should be manually added to the sort
   * comparator option. Note that a default sort listener is already available
   * from the createSortCriteriaBox method.
   */
  protected Action createSortAction(Comparator comparator) {
    // The returned action is not attached to any component. The caller must register it.
    return new SortActionListener(comparator);
  }

  /**
   * Constructs the panel that contains the list from which the search results
   * must be selected.
   * <P>
   * 
   * @return the panel that contains the list to work with.
   */
  protected JPanel createQueryResultsPane(DBObjectList panel, JLabel heading) {
    // This must run before any other method that uses the results list. Calling it again adds a
    // second set of popup listeners.
    mQueryResultsList = panel;
    JPanel queryListPanel = new JPanel(new BorderLayout(5, 5));
    // A prototype value lets the list size its cells from that one value instead of measuring
    // every element.
    mQueryResultsList.setPrototypeCellValue(new String());
    mQueryResultsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JScrollPane scroller = new JScrollPane(mQueryResultsList);
    scroller.setColumnHeaderView(heading);
    // An always-visible scrollbar keeps the list width steady when the results grow past the
    // visible area.
    scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    queryListPanel.add("Center", scroller);
    Box messageBox = Box.createHorizontalBox();
    messageBox.add(Box.createHorizontalGlue());
    messageBox.add(mMessageLabel);
    messageBox.add(Box.createHorizontalGlue());
    queryListPanel.add("South", messageBox);
    addListeners();
    return queryListPanel;
  }

  private void addListeners() {
    mQueryResultsList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent evt) {
        // Only on tail update.
        if (!evt.getValueIsAdjusting()) {
          try {
            // setComponentPopupMenu is missing on older runtimes and raises NoSuchMethodError
            // there. It is caught, so the list still works without a popup.
            mQueryResultsList.setComponentPopupMenu(createPopupMenu());
          } catch (java.lang.NoSuchMethodError e) {
            SchedulingClient
                .printMessage("Pre-1.5 Java running: no popup supported on list panel");
          }
        }
      }
    });
    // Also set popup menu when getting focus and entered
    mQueryResultsList.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent fe) {
        try {
          mQueryResultsList.setComponentPopupMenu(createPopupMenu());
        } catch (java.lang.NoSuchMethodError e) {
          SchedulingClient
              .printMessage("Pre-1.5 Java running: no popup supported on list panel");
        }
      }
    });
    mQueryResultsList.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent me) {
        try {
          mQueryResultsList.setComponentPopupMenu(createPopupMenu());
        } catch (java.lang.NoSuchMethodError e) {
          SchedulingClient
              .printMessage("Pre-1.5 Java running: no popup supported on list panel");
        }
      }
    });
  }

  /**
   * Displays the given message. To remove the message, call it with a single
   * space character.
   */
  protected void showMessage(String message, boolean isError) {
    mMessageLabel.setForeground(isError ? Color.red : Color.black);
    mMessageLabel.setBackground(isError ? Color.white : this.getBackground());
    mMessageLabel.setText(message);
  }

  /**
   * Sets the new query results into the list.
   */
  protected void refreshQueryResultsList(Object[] elements, Comparator comp) {
    // The new data replaces the old contents completely before sorting.
    mQueryResultsList.setListData(elements);
    mQueryResultsList.sort(comp);
  }

  protected void refreshQueryResultsList(Collection elements, Comparator comp) {
    mQueryResultsList.setListData(elements.toArray());
    mQueryResultsList.sort(comp);
  }

  /**
   * Sorts the entire list based on the given Comparator.
   */
  protected void sortQueryResultsList(Comparator comp) {
    mQueryResultsList.sort(comp);
  }

  /**
   * Show list popup menu at given point (within list panel coordinates)
   * 
   * @param menu the popup menu
   * @param pt the location within the list panel coordinates
   */
  protected void showListPopupMenu(JPopupMenu menu, Point pt) {
    menu.show(mQueryResultsList, pt.x, pt.y);
  }

  /**
   * Gets all the items from the query result list, and returns them in an
   * ArrayList.
   */
  protected ArrayList getListItems() {
    Collection items = mQueryResultsList.getItems();
    // Callers get a new list, so adding or removing entries does not change the list panel's
    // items.
    return new ArrayList(items);
  }

  /**
   * This is called on every selection change, focus gain and mouse entry, so implementations
   * should be cheap to build.
   */
  protected abstract JPopupMenu createPopupMenu(Object selectedItem);

  /**
   * Creates the popup menu for the item currently selected in the list.
   */
  protected JPopupMenu createPopupMenu() {
    Object selected = mQueryResultsList.getSelectedValue();
    return createPopupMenu(selected);
  }

}
