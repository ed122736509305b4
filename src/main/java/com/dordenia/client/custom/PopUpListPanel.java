/*
 * Abstract list panel that puts a toolbar of icon-only action buttons above the list built by the
 * base class and attaches a right-click popup menu to that list, with both filled from actions
 * that subclasses supply. Which actions appear depends on whether an item is selected. The toolbar
 * is rebuilt on every completed selection change and every change to the list model, while the
 * popup menu is rebuilt on selection, focus and mouse entry. The shared flag mActionsEnabled gates
 * all of this and is switched through setActionsEnabled. The layout is built once by initialize,
 * which a subclass can defer until its own fields are ready.
 */
package com.dordenia.client.custom;

import com.dordenia.client.SchedulingClient;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class PopUpListPanel extends BasicListPanel
{
  private static final long serialVersionUID = 1L;

  public static final String ITEM_ADDED = "add";  
  public static final String ITEM_DELETED = "delete";
  public static final String ITEM_REPLACED = "replace";
  public static final String LIST_RESET = "reset";

  /**
   * Set on the first call to initialize so that later calls return at once and the components are
   * not added twice.
   */
  private boolean mInitialized = false;
  
  private JComponent mTitleLabel;
  private JToolBar mActionsToolbar;
  private ListCellRenderer mListRenderer;
  /**
   * Row count handed to createListPane; the shorter constructors default it to 8.
   */
  private int mVisibleRows;
  /**
   * Package-visible and read by the listeners on each event; false hides the toolbar and stops
   * popup menus from being installed.
   */
  boolean mActionsEnabled = true;
  
  //---------------------------------------------------------------------------------------------
  public PopUpListPanel(JComponent titleLabel, ListCellRenderer listRenderer,
      int visibleRows, boolean deferInitialization)
  {
    mTitleLabel = titleLabel;
    mListRenderer = listRenderer;
    mVisibleRows = visibleRows;
    // Passing true leaves initialize to the caller. This matters because initialize calls the
    // abstract action factories, and if it ran from here they would execute before any subclass
    // field initializers or constructor body.
    if (!deferInitialization)
      initialize();
  }
 
  //---------------------------------------------------------------------------------------------
  public PopUpListPanel(String listTitle, ListCellRenderer listRenderer,
      int visibleRows, boolean deferInitialization, boolean loadFromCache) { // hasn't been used yet
      this(new JLabel(listTitle), listRenderer, visibleRows, deferInitialization); 
  }
  
  //---------------------------------------------------------------------------------------------
  public PopUpListPanel(JComponent titleLabel, ListCellRenderer listRenderer,
                        int visibleRows)
  {
    this(titleLabel, listRenderer, visibleRows, false);
  }

  //---------------------------------------------------------------------------------------------
  public PopUpListPanel(String listTitle, ListCellRenderer listRenderer,
                        int visibleRows)
  {
    this(new JLabel(listTitle), listRenderer, visibleRows);
  }

  //---------------------------------------------------------------------------------------------
  public PopUpListPanel(JComponent titleLabel, ListCellRenderer listRenderer)
  {
    this(titleLabel, listRenderer, 8);
  }
  
  //---------------------------------------------------------------------------------------------
  public PopUpListPanel(String listTitle, ListCellRenderer listRenderer)
  {
    this(listTitle, listRenderer, 8);
  }

  //---------------------------------------------------------------------------------------------
  public PopUpListPanel(ListCellRenderer listRenderer)
  {
    // No title component is given, so null is passed on to createListPane as the title.
    this(null, listRenderer, 8, false);
  }

  //---------------------------------------------------------------------------------------------
  public PopUpListPanel(ListCellRenderer listRenderer, int visibleRows)
  {
    this(null, listRenderer, visibleRows, false);
  }

  //---------------------------------------------------------------------------------------------
  public void initialize()
  {
    if (mInitialized)
      return;
    
    mInitialized = true;
    
    // Components run left to right, with a one-pixel strut on each side of the content.
    setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.X_AXIS));
    
    add(javax.swing.Box.createHorizontalStrut(1));
    
    // The list pane must exist before the toolbar is built, because initializeActionsToolbar reads
    // the selection and the items through getList().
    JPanel listPane = createListPane(mTitleLabel, mListRenderer, mVisibleRows);

    initializeActionsToolbar();
    if (mActionsToolbar != null)
    {
      // Empty border of 10 pixels on the top, bottom and right, and none on the left.
      setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 10));
      
      JPanel contentPane = new JPanel();
      contentPane.setLayout(new BorderLayout());
      contentPane.add(mActionsToolbar, BorderLayout.NORTH);
      contentPane.add(listPane, BorderLayout.CENTER);
      add(contentPane);
    }
    else
    {
      add(listPane);
    }
    add(javax.swing.Box.createHorizontalStrut(1));
  }

  //---------------------------------------------------------------------------------------------
  protected void initializeActionsToolbar()
  {
    Object selectedItem = getList().getSelectedValue();
    Action[] actions = new Action[0];
    
    if (mActionsEnabled) {
      // Item actions are used only when there is a selection and the list holds at least one item;
      // otherwise the no-selection actions are used. With actions disabled the array stays empty,
      // so the toolbar is hidden below.
      actions = selectedItem != null && getList().getItems().size() != 0 ? createItemSelectedActions(selectedItem) : createNoItemSelectedActions();
    }
    else {//if disabled, remove from view
      mActionsToolbar.removeAll();
      mActionsToolbar.updateUI();
    }
    // The toolbar is created lazily on the first call and reused after that; later calls only
    // replace its buttons.
    if (mActionsToolbar == null)
    {
      mActionsToolbar = new JToolBar(JToolBar.HORIZONTAL);
      mActionsToolbar.setFloatable(false);
      mActionsToolbar.setRollover(true);
      mActionsToolbar.setMargin(new Insets(3, 3, 2, 3));
      mActionsToolbar.setBorder(BorderFactory.createEtchedBorder());
    }
    // A null or empty action array hides the toolbar rather than removing it, so its place in
    // contentPane is kept and it reappears when actions come back.
    if (actions != null && actions.length > 0)
    {
      mActionsToolbar.setVisible(true);
      mActionsToolbar.removeAll();
      for (int i = 0; i < actions.length; i++)
      {
        Action action = actions[i];
        //Remove the button label so that only the icon is displayed.
        JButton button = mActionsToolbar.add(action);
        // The action's name moves into the tooltip before the text is cleared, so the button still
        // describes itself on hover.
        button.setToolTipText(button.getText());
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setText("");                
      }    
      // updateUI refreshes the toolbar so that the replaced buttons are laid out and painted.
      mActionsToolbar.updateUI();
    }
    else
    {
      mActionsToolbar.setVisible(false);
    }
  }
  
  //---------------------------------------------------------------------------------------------
  protected abstract InternalPopUpMenu createItemSelectedMenu(Object selectedItem);
  
  //---------------------------------------------------------------------------------------------
  protected abstract Action[] createItemSelectedActions(Object selectedItem);
  
  //---------------------------------------------------------------------------------------------
  protected abstract Action[] createNoItemSelectedActions();
 
  //---------------------------------------------------------------------------------------------
  @Override
  protected JPanel createListPane(JComponent titleLabel, ListCellRenderer listRenderer, int visibleRows)
  {
    // Called from initialize; the listeners below are attached to the list that the base class has
    // just built.
    JPanel listPane = super.createListPane(titleLabel, listRenderer, visibleRows);

    getList().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent ev)
      {
        // Intermediate events fired while a selection is still being adjusted are skipped, so the
        // toolbar and popup are rebuilt once per finished change.
        if (!ev.getValueIsAdjusting()) {
          if (mActionsEnabled) {
            initializeActionsToolbar();
            try {
              // Where setComponentPopupMenu is missing, the resulting NoSuchMethodError is caught
              // and a message is printed, and the list is left without a popup.
              getList().setComponentPopupMenu(createPopupMenu());
            } catch (NoSuchMethodError me) {//pre 1.5 configuration
              SchedulingClient.printMessage("Pre-1.5 Java running: no popup supported on list panel");
            }
          }
        }
      }
    });
    
    // Any insert, removal or content change rebuilds the toolbar, so deleting the last item
    // switches it to the no-selection actions. No enabled check is needed here because
    // initializeActionsToolbar checks the flag itself.
    getList().getModel().addListDataListener(new ListDataListener()
    {
      public void intervalRemoved(ListDataEvent ev)
      {
        initializeActionsToolbar();
      }

      public void intervalAdded(ListDataEvent ev)
      {
        initializeActionsToolbar();
      }

      public void contentsChanged(ListDataEvent ev)
      {
        initializeActionsToolbar();
      }
    });
    
    // Focus and mouse entry rebuild the popup so that it matches the current selection before a
    // right-click, even when the selection changed while actions were disabled.
    getList().addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent fe) {
        if (mActionsEnabled){
          try {
            getList().setComponentPopupMenu(createPopupMenu());
          } catch (NoSuchMethodError me) {//pre 1.5 configuration
            SchedulingClient.printMessage("Pre-1.5 Java running: no popup supported on list panel");
          }
        }
      }    
    });
    
    getList().addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent me) {
        if (mActionsEnabled) {
          try {
            getList().setComponentPopupMenu(createPopupMenu());
          } catch (NoSuchMethodError me2) { //pre 1.5 configuration
            SchedulingClient.printMessage("Pre-1.5 Java running: no popup supported on list panel");
          }
        }
      }
    });

    return listPane;
  }
  
  //---------------------------------------------------------------------------------------------
  JPopupMenu createPopupMenu() {

    JPopupMenu popupMenu;
    // Each call builds a fresh menu. With no selection it is an InternalPopUpMenu holding the
    // no-selection actions, left empty when that array is null; with a selection, the subclass
    // supplies the whole menu. Unlike the toolbar, only the selection is checked here, not the
    // item count.
    Object selectedItem = getList().getSelectedValue();
    if (selectedItem == null) {
      popupMenu = new InternalPopUpMenu();
      Action[] actions = createNoItemSelectedActions();
      if (actions != null) {
        for (int i = 0; i < actions.length; i++) {
          popupMenu.add(actions[i]);
        }
      }
      else {
        return popupMenu;
      }
    }
    else {
      popupMenu = createItemSelectedMenu(selectedItem);
    }
    return popupMenu;
  }
  
  
  
  //---------------------------------------------------------------------------------------------
  public void setActionsEnabled(boolean enable) {
    // Clears the installed popup and rebuilds the toolbar. After actions are re-enabled, the popup
    // returns on the next selection, focus or mouse entry.
    mActionsEnabled = enable;
    try {
      getList().setComponentPopupMenu(null);
      initializeActionsToolbar();
    } catch (NoSuchMethodError me2) {
      SchedulingClient.printMessage("Pre-1.5 Java running: no popup supported on list panel");
    }
  }
}
