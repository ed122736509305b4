package com.dordenia.client.custom;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.appointment.AppointmentListCellRenderer;
import com.dordenia.client.appointment.AppointmentMessageRenderer;
import com.dordenia.client.billing.AccountEntryTypeTableCellRenderer;
import com.dordenia.client.billing.BillingMessageRenderer;
import com.dordenia.client.clinic.ClinicMessageRenderer;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.edi.EdiMessageRenderer;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.patient.PatientMessageRenderer;
import com.dordenia.client.patient.TreatmentPlanTablePanel;
import com.dordenia.client.resource.ResourceMessageRenderer;
import com.dordenia.client.resource.ScheduleTimeRevisionRenderer;
import com.dordenia.client.schedShare.ScheduleSharingMessageRenderer;
import com.dordenia.client.user.UserMessageRenderer;
import com.dordenia.client.user.UtilMessageRenderer;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentMessage;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.BillingMessage;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicMessage;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.edi.EdiMessage;
import com.dordenia.remote.form.CodedSelection;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.PatientMessage;
import com.dordenia.remote.resource.ResourceMessage;
import com.dordenia.remote.resource.ResourceType;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.schedShare.ScheduleSharingMessage;
import com.dordenia.remote.user.UserMessage;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.Entity;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.LogoffCR;
import com.dordenia.remote.util.NamedType;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilMessage;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.table.TableColumnModel;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Handles catching various exceptions thrown during actions
 */
public class ExceptionHandler {
  /**
   * Has no members and cannot be created outside this class, so the three constants below are the
   * only instances and are compared by identity.
   */
  private static class ApplicationStatus {
  }

  /** application status of Ok */
  public static final ApplicationStatus STATUS_NORMAL = new ApplicationStatus();
  /** application status of network disconnected */
  public static final ApplicationStatus STATUS_DISCONNECTED = new ApplicationStatus();
  /** application status of logged off */
  public static final ApplicationStatus STATUS_LOGGED_OFF = new ApplicationStatus();

  private static final String TITLE = "Error";
  private static final String UNKNOWN = "Unknown";
  private static Frame sDefaultFrame = null; // default frame for exception results

  /**
   * Used by the deprecated overloads and by displayIfServerConnectionError. Until it is set, the
   * parent is null and JOptionPane uses its default frame.
   */
  public static void setDefaultFrame(Frame defaultFrame) {
    sDefaultFrame = defaultFrame; // default frame for exception results
  }

  /**
   * Display the error message if the server connection has been interrupted or
   * server is disconnected
   */
  public static void displayIfServerConnectionError() {
    // Interruption is checked first, so its message wins if both states hold. If neither holds,
    // nothing is shown.
    if (SchedulingClient.isServerConnectionInterrupted()) {
      showMessage(sDefaultFrame, new RequestResponse(17));
    } else if (SchedulingClient.isServerDisconnected()) {
      showMessage(sDefaultFrame, new RequestResponse(15));
    }
  }

  /**
   * Show a formatted message for the received server exception
   * @param exception exception from server response
   * @param attemptedAction action attempted
   */
  @Deprecated
  public static void showMessage(Throwable exception, String attemptedAction) {
    showMessage(sDefaultFrame, exception, attemptedAction);
  }

  /**
   * Show a formatted message for the received server exception
   * @param parent component to parent this popup
   * @param throwable exception from server response
   * @param attemptedAction action attempted
   */
  public static void showMessage(Component parent, Throwable throwable, String attemptedAction) {
    Throwable exception = throwable;
    if (exception instanceof RemoteException) {
      // The server exception is unwrapped so that its own type, not RemoteException, decides
      // whether the PersistenceException text applies.
      exception = ((RemoteException) exception).detail;
    }
    StringBuffer buffer = new StringBuffer(100);
    // When an action is given, only "<action> failed" is shown and the exception itself is not
    // displayed. Example: "Save appointment" gives "Save appointment failed".
    if (attemptedAction == null || attemptedAction.length() == 0) {
      // A PersistenceException gets a specific message; any other exception
      // is displayed as is.
      if (exception instanceof PersistenceException) {
        PersistenceException persistenceException = (PersistenceException) exception;
        switch (persistenceException.getType()) {
          case 0:
            buffer.append("not found");
            break;
          case 1:
            buffer.append("already exists");
            break;
          case 2:
            buffer.append("Incompatible version.  ");
            buffer.append("Please retrieve again");
            break;
          case 3:
            buffer.append("Invalid reference. ");
            buffer.append("Unable to find ");
            buffer.append(getDescription(persistenceException.getDetail()));
            break;
          case 4:
            buffer.append("still referenced ");
            buffer.append("by ");
            buffer.append(getDescription(persistenceException.getDetail()));
            break;
          case 5:
            buffer.append("not validated - ");
            buffer.append(getDescription(persistenceException.getDetail()));
            break;
          case 6:
            buffer.append("can not be deleted - ");
            buffer.append(getDescription(persistenceException.getDetail()));
            break;
          default:
            buffer.append("unexpected error ");
            buffer.append(persistenceException.getType());
            buffer.append(" - ");
            buffer.append(getDescription(persistenceException.getDetail()));
            break;
        }
        showMessage(parent, buffer.toString());
      } else { // not a PersistenceException, but we display the exception
        // Appends the exception's toString, which is the class name followed by its message.
        buffer.append(exception);
        Debug.println(exception);
        showMessage(parent, buffer.toString());
      }
      return;
    } else {
      buffer.append(attemptedAction);
    }
    buffer.append(" failed");
    showMessage(parent, buffer.toString());
  }

  /**
   * Show a message
   * @param message message to show
   */
  @Deprecated
  public static void showMessage(String message) {
    showMessage(sDefaultFrame, message);
  }

  /**
   * The number and order of titles must match CELL_RENDERERS and
   * MessageTableModel.getColumnCount().
   */
  private final static String[] COLUMN_TITLES = new String[] {
      "Error", ""};

  /**
   * One renderer per column, in COLUMN_TITLES order.
   */
  private final static LookAndFeelTableCellRenderer[] CELL_RENDERERS =
      new LookAndFeelTableCellRenderer[] {
      LookAndFeelTableCellRenderer.createDefaultRenderer(
          (byte) 3, true, 800, 1000),
      LookAndFeelTableCellRenderer.createDefaultRenderer(
          (byte) 2, true, 30, 50)};

  /**
   * Table model holding one message line per row
   */
  private static class MessageTableModel extends ItemTableModel<String> {
    private static final long serialVersionUID = 1L;

    public MessageTableModel() {
      super(String.class, false);
    }

    /**
     * Return a cell of data
     * @param row row
     * @param column column
     * @return cell value
     */
    @Override
    public Object getValueAt(int row, int column) {
      // Guards against rows requested past the current item count, for example while the items are
      // being replaced.
      if (row >= getRowCount()) {
        return null;
      }
      Object cellValue = null; 
      switch (column) {
        case 0:
          cellValue = getItemAtRow(row);
          break;
        case 1:
          cellValue = null; // for bullet point
          break;
        default:
      }
      return cellValue;
    }

    /**
     * The amount of columns for the table
     * @return integer
     */
    @Override
    public int getColumnCount() {
      return 2; // bullet points and data columns
    }
  }

  /**
   * Show a message to the user
   * @param parent component to parent the popup to
   * @param message String or String[] message to show (can be HTML entities)
   */
  public static void showMessage(final Component parent, Object message) {
    // A String is shown as HTML in an editor pane. A String[] becomes one table row per element,
    // and any other object, null included, becomes a single row through String.valueOf.
    final JEditorPane editorPane = new JEditorPane();
    final JScrollPane scrollPane = new JScrollPane(editorPane,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setBorder(null);
    editorPane.setEditable(false);
    editorPane.setEditorKit(new HTMLEditorKit());
    editorPane.setOpaque(false);
    // JEditor: make the message prettier using default font data so that the
    // content matches the client-side controls
    Font font = UIManager.getFont("Label.font");
    String bodyRule = "body { margin-right: 20px; font-family: " + font.getFamily() + "; " +
        "font-size: " + font.getSize() + "pt; }";
    HTMLDocument doc = (HTMLDocument) editorPane.getDocument();
    // The rule is added after setEditorKit because setting the kit replaces the document, and a
    // rule added to the earlier document would be lost. Example: a Label.font of Dialog at size 12
    // gives "body { margin-right: 20px; font-family: Dialog; font-size: 12pt; }".
    doc.getStyleSheet().addRule(bodyRule);
    
    // Handles the editor text and browser opening once hyperlink has been clicked
    // on and controls the message dialog popup
    if (message instanceof String) {
      String text = (String) message;
      // Respond to hyperlinks
      HyperlinkListener l = new HyperlinkListener() {
        @Override
        public void hyperlinkUpdate(HyperlinkEvent e) {
          // Only clicks open the browser; hover ENTERED and EXITED events are ignored.
          if (HyperlinkEvent.EventType.ACTIVATED == e.getEventType()) {
            try {
              Desktop.getDesktop().browse(e.getURL().toURI());
            } catch (Exception ex) {
              editorPane.setText("There has been an error launching the default browser");
              ExceptionHandler.showMessage(parent, scrollPane);
              SchedulingClient.printMessage(ex.getMessage());
            }
          }
        }
      };
      editorPane.addHyperlinkListener(l);
      editorPane.setText(text);
      // scrollPane is a JComponent, so this calls the dialog overload rather than this method
      // again; the same holds for table.getScrollPane() below.
      showMessage(parent, scrollPane);
      return;
    }
    TableColumnModel colModel = ItemTableModel.createColumnModel(
        CELL_RENDERERS, null, COLUMN_TITLES, false, 100, 2);
    ItemTableModel<String> tableModel = new MessageTableModel();
    LookAndFeelTable table = new LookAndFeelTable(tableModel, colModel,
        0, null);
    String[] lines;
    if (message instanceof String[]) { // array of messages
      lines = (String[]) message;
    } else {
      lines = new String[] {String.valueOf(message)};
    }
    tableModel.setItems(lines);
    showMessage(parent, table.getScrollPane());
  }

  /**
   * Show a message to the user
   * @param parent component to parent the popup to
   * @param message JComponent message to show
   */
  public static void showMessage(final Component parent, final JComponent message) {
    // Every message dialog is run through ThreadUtilities so that JOptionPane is used on the Swing
    // event dispatch thread, whichever thread the caller is on.
    Runnable runner = new Runnable() {
      @Override
      public void run() {
        JOptionPane.showMessageDialog(parent, message, TITLE, JOptionPane.ERROR_MESSAGE);
    }};
    ThreadUtilities.runInEventDispatchThreadNowOrLater(runner);
  }

  /**
   * Display an error from a server exception
   * @param exception Throwable from server
   */
  @Deprecated
  public static void showMessage(Throwable exception) {
    showMessage(sDefaultFrame, exception);
  }

  /**
   * Show a formatted message for the received server exception
   * @param parent component to parent this popup
   * @param exception exception from server response
   */
  public static void showMessage(Component parent, Throwable exception) {
    showMessage(parent, exception, null);
  }

  /**
   * Return the string to display to the user for an object
   * @param detail object to display
   * @return string to display
   */
  private static String getDescription(Object detail) {
    // Branches are tested in order, and the first matching type decides the text. Detail of any
    // other type shows its simple class name, and null shows "".
    if (detail instanceof String) {
      return (String) detail;
    } else if (detail instanceof DBKey) {
      // PatientDBKey is tested before falling back to the DBKey name. The result is "first middle
      // last" with single spaces, so an empty middle name leaves two spaces.
      if (detail instanceof PatientDBKey) {
        PatientDBKey key = (PatientDBKey) detail;
        PersonalName name = key.getPersonalName();
        StringBuffer buf = new StringBuffer(50);
        buf.append(name.getFirst());
        buf.append(' ');
        buf.append(name.getMiddle());
        buf.append(' ');
        buf.append(name.getLast());
        return buf.toString();
      }
      return ((DBKey) detail).getName();
    } else if (detail instanceof NamedType) {
      return ((NamedType) detail).getName();
    } else if (detail instanceof Entity) {
      return EntityNameTableCellRenderer.renderName(((Entity) detail)
          .getEntityName(), false, true);
    } else if (detail instanceof ResourceType) {
      return ((ResourceType) detail).getName();
    } else if (detail instanceof AppointmentType) {
      return ((AppointmentType) detail).getName();
    } else if (detail instanceof ClinicLocation) {
      ClinicLocation location = (ClinicLocation) detail;
      return "resource location: " + location.getName();
    } else if (detail instanceof ScheduleTimeRevision) {
      ScheduleTimeRevision revision = (ScheduleTimeRevision) detail;
      return "Schedule revision: " +
          ScheduleTimeRevisionRenderer.getRevisionTitleAndDescription(revision);
    } else if (detail instanceof Appointment) {
      Appointment appt = (Appointment) detail;
      return "Appointment: " + new AppointmentListCellRenderer().getDescription(appt);
    } else if (detail instanceof AccountEntry) {
      AccountEntry tran = (AccountEntry) detail;
      StringBuffer buf = new StringBuffer();
      buf.append(AccountEntryTypeTableCellRenderer.render(tran.getRenderingType()));
      buf.append(" Posted ");
      buf.append(DateField.getDateFormat().format(tran.getPostedDateTime()));
      buf.append(" for ");
      NumberField nf = new NumberField(10, 2, true);
      // The amount is passed as cents; the field formats it with two decimals.
      nf.setCentsValue(tran.getAmount());
      buf.append(nf.getText());
      return buf.toString();
    } else if (detail instanceof LogoffCR) {
      LogoffCR logoffCR = (LogoffCR) detail;
      if (logoffCR.getReason() == 1) {
        return "someone else is using this user ID";
      } else if (logoffCR.getReason() == 2) {
        return "session dropped by administrator";
      }
      // Reasons other than 1 and 2 produce an empty string.
      return "";
    } else if (detail instanceof Integer) { // money amount
      return MoneyTableCellRenderer.render((Integer) detail, false);
    } else if (detail instanceof CodedSelection) {
      CodedSelection sel = (CodedSelection) detail;
      String desc = StringUtilities.isEmpty(sel.getDescription()) ? "" : " - " + sel.getDescription();
      return sel.getCode() + desc;
    } else {
      return detail == null ? "" : detail.getClass().getSimpleName();
    }
  }

  /**
   * Show a formatted message for the response.
   * @param parent component to parent the popup
   * @param response response to process
   */
  public static void showMessage(Component parent, RequestResponse response) {
    showMessage(parent, null, response);
  }

  /**
   * Show a formatted message for the response.
   * @param parent parent to show the popup over
   * @param itemDescription item description, may be null
   * @param response response to process
   */
  public static void showMessage(Component parent, String itemDescription,
      RequestResponse response) {
    // A description holding only whitespace counts as none.
    if (itemDescription == null || itemDescription.trim().length() == 0) {
      // With no item description, the message object is passed through unchanged, so a multi-line
      // result is shown as a table. With a description, the lines are joined into one string after
      // "description: ".
      showMessage(parent, getErrorMessage(response));
    } else {
      StringBuffer buf = new StringBuffer(50);
      buf.append(itemDescription);
      buf.append(": ");
      buf.append(getErrorMessageString(response));
      showMessage(parent, buf.toString());
    }
  }

  /**
   * Show a formatted message for the response.
   * @param parent component to parent the popup
   * @param response response to process
   */
  public static int showConfirm(Component parent, RequestResponse response) {
    return showConfirm(parent, null, response);
  }

  /**
   * Show a formatted message for the response.
   * @param parent parent to show the popup over
   * @param itemDescription item description, may be null
   * @param response response to process
   */
  public static int showConfirm(Component parent, String itemDescription,
      RequestResponse response) {
    // UNKNOWN is always overwritten by one of the two branches.
    String message = UNKNOWN;
    if (itemDescription == null || itemDescription.trim().length() == 0) {
      message = getErrorMessageString(response);
    } else {
      StringBuffer buf = new StringBuffer(50);
      buf.append(itemDescription);
      buf.append(": ");
      buf.append(getErrorMessageString(response));
      message = buf.toString();
    }
    // Unlike showMessage, this opens the dialog on the calling thread so the choice can be
    // returned: YES_OPTION, NO_OPTION, or CLOSED_OPTION when the dialog is closed. Swing expects
    // the caller to be on the event dispatch thread.
    int opt = JOptionPane.showConfirmDialog(parent, message, "Confirmation",
        JOptionPane.YES_NO_OPTION);
    return opt;
  }

  /**
   * Get a single string of the entire error message from the request response
   * @param response request response to get message from
   * @return message lines joined by spaces
   */
  public static String getErrorMessageString(RequestResponse response) {
    // A String[] is joined with a space after each line. Example: {"A", "B"} gives "A B " with a
    // trailing space.
    Object msgObj = getErrorMessage(response);
    if (msgObj instanceof String) {
      return (String) msgObj;
    }
    StringBuffer buf = new StringBuffer();
    if (msgObj instanceof String[]) {
      String[] msgLines = (String[]) msgObj;
      for (Object msgLine : msgLines) {
        buf.append(msgLine);
        buf.append(' ');
      }
    } else {
      buf.append(msgObj);
    }
    return buf.toString();
  }

  /**
   * Return the string message for the request response
   * @param response request response to retrieve error for
   * @return string or string[] if multiple errors
   */
  private static Object getErrorMessage(RequestResponse response) {
    // A null response shows "Unknown".
    if (response == null) {
      return UNKNOWN;
    }
    // Message details take precedence: the result code switch is reached only when
    // getMessageDetail() is null.
    if (response.getMessageDetail() != null) {
      // Each message may render to one line or to several; all are flattened into one array, in
      // order. A single result that is not an array is added through String.valueOf, so null
      // becomes "null".
      if (response.isMoreThanOneMessage()) {
        IResponseMessage[] msgs = response.getMessageDetails();
        List<String> msgList = new ArrayList<String>();
        for (IResponseMessage msg : msgs) {
          Object msgObj = getMessage(msg);
          if (msgObj instanceof String[]) {
            for (String line : (String[]) msgObj) {
              msgList.add(line);
            }
          } else {
            msgList.add(String.valueOf(msgObj));
          }
        }
        return msgList.toArray(new String[msgList.size()]);
      }
      return getMessage(response.getMessageDetail());
    }
    // description is "" when there is no detail, otherwise ": " plus the detail text. Example: a
    // String detail "Room 2" with code 2 gives "Not found: Room 2".
    String detailDescription = getDescription(response.getDetail());
    String description = response.getDetail() == null ? ""
        : ": " + detailDescription;
    // The help URL is read on every call and placed into the links of codes 17, 22, 23, 29 and 30.
    // These strings contain HTML and are shown as links only through the String path of
    // showMessage(Component, Object).
    String helpUrl = ClientConfigurationAdapter.getTextValue("login.help.url");
    switch (response.getResultCode()) {
      case 41: {
        String errorMsg = "There is a problem with the Appointment Type:<br>";
        errorMsg = errorMsg + "<a href=\"http://support.example/?page_id=36\">Please review the guidelines for creating an Appointment Type</a>";
        return errorMsg;
      }
      case 9:
        return "Not authorized" + description;
      case 24:
        return "Cancelled by user" + description;
      case 16:
        return "Temporary conflict with another update.  Please try again" + description;
      case 3:
        return "Duplicate key" + description;
      case 2:
        return "Not found" + description;
      case 0:
        // Code 0 yields an empty message; the dialog still opens.
        return "";
      case 4:
        return "Invalid selection" + description;
      case 5:
        return "Incompatible version" + description;
      case 8:
        return "Version error - try restarting Acme Clinic Systems" + description;
      case 6:
        return "Can not be deleted" + description;
      case 1:
        return "Warning" + description;
      case 14:
        return "System error - please advise Acme Clinic Systems support" + description;
      case 7:
        return "Invalid action" + description;
      case 21:
        return "Duplicate selection" + description;
      case 19:
        return "Invalid amount" + description;
      case 25:
        return "Invalid value(s)" + description;
      case 26:
        return "Invalid date(s)" + description;
      case 20:
        return "Invalid status" + description;
      case 18:
        return "Not implemented" + description;
      case 11:
        return "User ID has expired" + description;
      case 10:
        return "Invalid E-mail or password" + description;
      case 12:
        return "User ID is inactive" + description;
      case 15:
        return "Not logged on" + description;
      case 13:
        return "User ID already logged on elsewhere" + description;
      case 17: {
        String errorMsg = "Problems communicating with Acme Clinic Systems.<br>";
        errorMsg = errorMsg + "To check the server status and see troubleshooting steps, click ";
        errorMsg = errorMsg + "<a href=\"" + helpUrl + "\">here</a>.";
        return errorMsg;
      }
      case 27:
        // Only the detail text is shown, with no prefix; this is "" when there is no detail.
        return detailDescription; // want just the default description
      case 32:
        return "please log on using password issued by administrator";
      case 31:
        return "please log on with existing password";
      case 33:
        return "Account not activated - please see activation E-mail";
      case 34:
        return "Account payment past due. Please contact customer"
            + " support to reactivate your account at 1-800-555-0100 option 1.";
      case 35:
        return "Account closed";
      case 36:
        return "Time to reset password has expired. Please request new temporary password.";
      case 37:
        return "E-mail with reset password unable to send after user's password was reset";
      case 39:
        return "E-mail not found" + description;
      case 40:
        return "You are required to change your password.";
      case 46:
        return "You have reached the maximum number of allowed login attempts. Please try to reset your password.";
      case 28:
        // The detail text is appended after a space, without the ": " that other codes use.
        return "Unable to reconnect to server session.  Try logging on again " + detailDescription;
      case 29: {
        String errorMsg = "Acme Clinic Systems FLEX is currently unavailable.<br>";
        errorMsg = errorMsg + "For further information, please click ";
        errorMsg = errorMsg + "<a href=\"" + helpUrl + "\">here</a>.";
        return errorMsg;
      }
      case 30: {
        String errorMsg = "Acme Clinic Systems FLEX is currently unavailable.<br>";
        errorMsg = errorMsg + "For further information, please click ";
        errorMsg = errorMsg + "<a href=\"" + helpUrl + "\">here</a>.";
        return errorMsg;
      }
      case 45:
        return "Your logon session has timed out.  Please log on again.";
      case 22: {
        String errorMsg = "We are currently experiencing high demand, please try again.<br>";
        errorMsg = errorMsg + "For further information, please click ";
        errorMsg = errorMsg + "<a href=\"" + helpUrl + "\">here</a>.";
        return errorMsg;
      }
      case 23: {
        String errorMsg = "We are currently experiencing high demand, please try again.<br>";
        errorMsg = errorMsg + "For further information, please click ";
        errorMsg = errorMsg + "<a href=\"" + helpUrl + "\">here</a>.";
        return errorMsg;
      }
      case 1001:
        return TreatmentPlanTablePanel.getTitleLabel() + " discharged";
    }
    // Any code not listed above falls through to here.
    return "Unknown error" + description;
  }

  /**
   * Return the message
   * @param msg message
   * @return message string, may be multiple lines
   */
  public static Object getMessage(IResponseMessage msg) {
    // Null yields null, which getErrorMessage turns into the text "null" when several messages are
    // collected.
    if (msg == null) {
      return null;
    }
    if (msg instanceof BillingMessage) {
      return BillingMessageRenderer.render((BillingMessage) msg);
    }
    if (msg instanceof EdiMessage) {
      return EdiMessageRenderer.render((EdiMessage) msg);
    }
    if (msg instanceof UserMessage) {
      return UserMessageRenderer.render((UserMessage) msg);
    }
    if (msg instanceof PatientMessage) {
      return PatientMessageRenderer.render((PatientMessage) msg);
    }
    if (msg instanceof AppointmentMessage) {
      return AppointmentMessageRenderer.render((AppointmentMessage) msg);
    }
    if (msg instanceof ClinicMessage) {
      return ClinicMessageRenderer.render((ClinicMessage) msg);
    }
    if (msg instanceof UtilMessage) {
      return UtilMessageRenderer.render((UtilMessage) msg);
    }
    if (msg instanceof ResourceMessage) {
      return ResourceMessageRenderer.render((ResourceMessage) msg);
    }
    if (msg instanceof ScheduleSharingMessage) {
      return ScheduleSharingMessageRenderer.render((ScheduleSharingMessage) msg);
    }
    // An IResponseMessage type with no branch here throws, and the exception propagates out of
    // getErrorMessage and the showMessage and showConfirm calls. A new message type needs its own
    // branch. The first matching instanceof wins.
    throw new RuntimeException("unexpected message: " + msg.getClass().getSimpleName());
  }

}
