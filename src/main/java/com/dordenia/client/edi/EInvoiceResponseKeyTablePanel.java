/*
 * Shows one e-invoice agent's response summaries in a sortable table and rebuilds the table's
 * popup menu whenever the selection or the rows change. Loading a response fetches the agent from
 * the server, may open the agent's gateway page, then has the user pick a file. That file, zipped
 * or plain, is parsed and stored on the server as a new row, and posting follows. Posting opens a
 * trial view dialog that can print an exceptions listing and then replaces the row with the
 * returned key. setEAgentKey must be called with a non-null key before any menu appears.
 */
package com.dordenia.client.edi;

import com.dordenia.client.ClientUtilities;
import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.BusyComponent;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTimeTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.remote.edi.EAgent;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.edi.EAgentExtendedDBKey;
import com.dordenia.remote.edi.EInvoiceResponse;
import com.dordenia.remote.edi.EInvoiceResponseDBKey;
import com.dordenia.remote.edi.EInvoiceResponseExtendedDBKey;
import com.dordenia.remote.edi.EdiCRG;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.ProvinceCode;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Currency;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;

import net.sf.jasperreports.engine.JRException;

/**
 * Table panel whose popup menu exists only while an agent key is set; the country and province
 * codes choose which print menus are offered.
 */
public class EInvoiceResponseKeyTablePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	////////////////////////////////////////////////////////////////////////////
	//     inner classes
	////////////////////////////////////////////////////////////////////////////
	
	class TableModel extends ItemTableModel<EInvoiceResponseExtendedDBKey> {

		private static final long serialVersionUID	= 1L;

		// /////////////////////////////////// Constructors

		public TableModel() { super(EInvoiceResponseExtendedDBKey.class); }

		// ///////////////////////////////// Utility Methods

		/** Returns the value of the ith field of the specified row. */
		@Override
		public Object getValueAt(int row, int column) {
			// Rows past the end give null instead of an item lookup failure.
			if (row >= getRowCount()) return null;
			EInvoiceResponseExtendedDBKey entry = getItemAtRow(row);
			Object cellValue = null;
			// Column indexes line up with CELL_RENDERERS and COLUMN_TITLES: even columns 2, 4 and
			// 6 are counts, odd columns 3, 5 and 7 are amounts, and any other index yields null.
			switch (column) {
				case 0:		cellValue = entry.getCreationDate(); break;
				case 1:		cellValue = entry.getPostedDay(); break;
				// Counts and amounts are boxed so the number and money renderers receive Integer
				// objects.
				case 2:		cellValue = new Integer(entry.getApprovalsCount()); break;
				case 3:		cellValue = new Integer(entry.getApprovalsApprovedAmount()); break;
				case 4:		cellValue = new Integer(entry.getRejectsCount()); break;
				case 5:		cellValue = new Integer(entry.getRejectedInvoicedAmount()); break;
				case 6:		cellValue = new Integer(entry.getOtherCount()); break;
				case 7:		cellValue = new Integer(entry.getOtherApprovedAmount()); break;
				default:	break;
			}
			return cellValue;
		}

		/** Returns the number of fields an object displayed on a single row. */
		@Override
		public int getColumnCount() { return 8; }
	}
	

	////////////////////////////////////////////////////////////////////////////
	//     initialized data
	////////////////////////////////////////////////////////////////////////////
	
	private static final LookAndFeelTableCellRenderer[] CELL_RENDERERS = new LookAndFeelTableCellRenderer[] {
		new DateTimeTableCellRenderer(false),
		new DateTableCellRenderer(false),
		new NumberTableCellRenderer(false, false, 100, 1, 0, true),
		new MoneyTableCellRenderer(false, false, 100),
		new NumberTableCellRenderer(false, false, 100, 1, 0, true),
		new MoneyTableCellRenderer(false, false, 100),
		new NumberTableCellRenderer(false, false, 100, 1, 0, true),
		new MoneyTableCellRenderer(false, false, 100)
	};

	/**
	 * The last title is built from the default locale's currency symbol, so a locale whose
	 * currency symbol is "$" shows "$ Other".
	 */
	private final String[] COLUMN_TITLES = new String[] {
		"Created", "Posted", "Approvals", "Approved", "Rejects", "Rejected", "Other", Currency.getInstance(Locale.getDefault()).getSymbol()+" Other"
	};
	

	////////////////////////////////////////////////////////////////////////////
	//     instance data
	////////////////////////////////////////////////////////////////////////////
	
	LookAndFeelTable mTable;
	TableModel mTableModel;
	/**
	 * Null means no popup menu, so no load, post or delete action is reachable until setEAgentKey
	 * supplies a key.
	 */
	EAgentDBKey mEAgentKey;
	
	private CountryCode mCountryCode;
	/**
	 * Passed to the print-menu factory; setEAgentKey may replace it from the agent's address.
	 */
	private ProvinceCode mProvinceCode;
	

	////////////////////////////////////////////////////////////////////////////
	//     constructors
	////////////////////////////////////////////////////////////////////////////
	
	public EInvoiceResponseKeyTablePanel(CountryCode countryCode, ProvinceCode provinceCode, int height) {
		// The table's scroll pane fills the centre of this border layout.
		super(new BorderLayout(1, 3));
		setOpaque(false);
		
		mCountryCode = countryCode;
		mProvinceCode = provinceCode;
		
		mTableModel = new TableModel();
		// The height is passed straight to the table; the two-argument constructor passes 0.
		mTable = new LookAndFeelTable(mTableModel, mTableModel.createColumnModel(CELL_RENDERERS, null, COLUMN_TITLES, false, 60), height);
		add(mTable.getScrollPane(), BorderLayout.CENTER);
		
		// One listener serves both selection and model events, so the menu is rebuilt after any
		// selection change and after rows are added, replaced, deleted or cleared.
		class TableListener implements ListSelectionListener, TableModelListener {

			@Override
			public void valueChanged(ListSelectionEvent e) { updateMenu(); }

			@Override
			public void tableChanged(TableModelEvent e) { updateMenu(); }
			
			private void updateMenu() {
				// Without an agent key the table gets no menu at all.
				if (mEAgentKey == null) { mTable.setComponentPopupMenu(null); return; }
				JPopupMenu menu = createBasicPopupMenu();
				int[] rows = mTable.getSelectedRows();
				// The table is sorted, so selected view rows are mapped to model indices before
				// createItemSelectedMenu and addPrintMenus look up items.
				int[] modelRows = mTable.getSorterModel().modelIndices(rows);
				if (rows.length > 0) menu = createItemSelectedMenu(menu, modelRows);
				// As written addPrintMenus returns the menu unchanged; it is package-private and
				// non-final, so a subclass can override it to add entries.
				menu = addPrintMenus(modelRows, menu);
				mTable.setComponentPopupMenu(menu);
			}
		}
		TableListener tableListener = new TableListener();
		mTable.getSelectionModel().addListSelectionListener(tableListener);
		mTableModel.addTableModelListener(tableListener);
	}
	
	public EInvoiceResponseKeyTablePanel(CountryCode countryCode, ProvinceCode provinceCode) {
		// Delegates with a height of 0.
		this(countryCode, provinceCode, 0);
	}
	

	////////////////////////////////////////////////////////////////////////////
	//     mutator methods
	////////////////////////////////////////////////////////////////////////////
	
	void setItems(EInvoiceResponseExtendedDBKey[] entries) {
		// Selection is cleared first so the old selected indexes are not applied to the new rows.
		mTable.getSelectionModel().clearSelection();
		mTableModel.setItems(entries);
	}
	
	void clearTableItems() {
		mTable.getSelectionModel().clearSelection();
		mTableModel.clear();
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	//     methods that create GUI components
	////////////////////////////////////////////////////////////////////////////
	
	JPopupMenu addPrintMenus(int[] selectedModelRows, JPopupMenu menu) { return menu; }
	
	/**
	 * Every menu starts with the load action; item actions are appended after it.
	 */
	JPopupMenu createBasicPopupMenu() {
		JPopupMenu menu = new InternalPopUpMenu();
		menu.add(createLoadResponseFileAction());
		return menu;
	}
	
	protected JPopupMenu createItemSelectedMenu(JPopupMenu menu, int[] rows) {
		// Item actions appear only for exactly one selected row; selecting several adds nothing.
		if (rows.length == 1) {
			menu.addSeparator();
			EInvoiceResponseExtendedDBKey responseKey = mTableModel.getItemAtRow(rows[0]);
			// Posted responses get no Post or Delete entries, only print menus.
			if (!responseKey.isPosted()) {
				menu.add(createPostResponseAction(responseKey));
				menu.add(createDeleteAction(responseKey));
			}
				
			EInvoiceResponseDBKey[] keys = new EInvoiceResponseDBKey[] { responseKey };
			JMenu[] printMenus = PrintBuilderEdiFactory.getFactory(mCountryCode, mProvinceCode).createPrintMenus(this, EInvoiceResponse.class, keys, false, null, null);
			// Print menus are added only when the factory returns exactly two; any other count
			// adds none.
			if (printMenus.length == 2) {
				menu.add(printMenus[0]);
				menu.add(printMenus[1]);
			}
		}
		return menu;
	}
	
	private Action createLoadResponseFileAction() {
		// Runs in three phases: a before step, a background request, then an after step that
		// drives file selection and processing.
		return new AbstractThreadedAction(this,"Load Response File") {

			private static final long serialVersionUID = 1L;
			EAgent mEAgent;
			EAgentDBKey mEAgentKey;

			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				// Copies the panel's key into this action so the background request uses the key
				// current when the action started.
				mEAgentKey = EInvoiceResponseKeyTablePanel.this.mEAgentKey;
				return new RequestResponse();
			}

			@Override
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				ClientRequest cr = new UtilCRG.ReadObjectCR(mEAgentKey);
				RequestResponse response = SchedulingClient.issueRequest(cr);
				// On failure mEAgent is left unset and the failed response is returned.
				if (!response.isOkay()) return response;
				mEAgent = (EAgent) response.getDetail();
				return response;
			}
		
			@Override
			public void afterBackgroundThread(final ActionEvent event) {
				// With the web document service available and a non-blank gateway URL, a new
				// thread queues two event-thread tasks: the confirm-then-choose-file step first,
				// then the prompt to open the gateway page. Otherwise the file chooser opens
				// directly.
				if (ClientUtilities.isOpenWebDocumentServiceAvailable() && !StringUtilities.isBlank(mEAgent.getGatewayURL())) {
					ThreadUtilities.runInNewThread(
						new Runnable() {
							@Override
							public void run() {
								// launch confirmation message dialog
								ThreadUtilities.runInEventDispatchThreadNowOrLater(
									new Runnable() {
										@Override
										public void run() {
											int result = JOptionPane.showConfirmDialog(EInvoiceResponseKeyTablePanel.this, "Select OK when response file has been retrieved", "Confirm Response File Retrieved", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
											// Only OK continues to the file chooser; any other
											// answer ends the load.
											if (result != JOptionPane.OK_OPTION) return;
											File file = selectAdjudicationFile(mEAgent); 
											if (file == null) return;
											processFile(file, event);
										}
									}
								);
								ThreadUtilities.runInEventDispatchThreadNowOrLater(
									new Runnable() {
										@Override
										public void run() {
											ClientUtilities.openWebDocument(mEAgent.getGatewayURL(), EInvoiceResponseKeyTablePanel.this, "Open agent web page?");											
										}
									}
								);
							}
						}
					);
				}
				else {
					// No gateway step: the chooser opens at once, and cancelling it ends the load.
					File file = selectAdjudicationFile(mEAgent); 
					if (file == null) return;
					processFile(file, event);
				}
			}
			
			// Runs parsing and server creation as a second threaded action with a busy indicator
			// over the panel.
			void processFile(final File file, final ActionEvent event) {
				final BusyComponent busyComp = BusyComponent.createBusy(EInvoiceResponseKeyTablePanel.this);
				Action action = new AbstractThreadedAction(EInvoiceResponseKeyTablePanel.this, busyComp, "") {

					private static final long serialVersionUID = 1L;
					EInvoiceResponseExtendedDBKey mResponseKey;

					@Override
					public RequestResponse beforeBackgroundThread(ActionEvent e) {
						return new RequestResponse();
					}

					@Override
					public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
						// read either a zipped response file or the plain file itself
						BufferedReader rdr = null;
						// Every file is first opened as a zip; getNextEntry returning null means
						// no zip entry was found, so the stream is closed and the file is reopened
						// as plain text. Only the first entry of a zip is read.
						ZipInputStream zipStream = new ZipInputStream(new FileInputStream(file));
						RequestResponse response;
						try {
						ZipEntry entry = zipStream.getNextEntry();
						if (entry == null) {
							zipStream.close();
							rdr = new BufferedReader(new FileReader(file));
						}
						else {
							busyComp.setBusyAutoCycle("reading "+entry.getName()+" from zip file");
							// Pauses one second after showing the entry name before reading
							// begins.
							Thread.sleep(1000);
							rdr = new BufferedReader(new InputStreamReader(zipStream));
						}
						busyComp.setBusyAutoCycle("parsing file");
						Thread.sleep(50);
						
						// The parser is created from the agent, so the parsing rules follow the
						// agent's settings.
						EInvoiceResponseFileParser parser = EInvoiceResponseFileParser.createParser(mEAgent, rdr);
						parser.addParseListener(
							new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									// The parser reports progress through the event's modifiers
									// field; a value of 250 shows "parsed record 250".
									int recordCount = e.getModifiers();
									String msg = "parsed record "+recordCount;
									busyComp.setBusyAutoCycle(msg);
								}
							}
						);
						response = parser.parse();
						} finally {
							// Both streams are closed even if parsing throws; in the plain-file
							// case the zip stream was already closed once.
							if (rdr != null) rdr.close();
							zipStream.close();
						}
						// A failed parse returns before any server request is made.
						if (!response.isOkay()) return response;
						busyComp.setBusyAutoCycle("creating response entry");
						EInvoiceResponse invoiceResponse = (EInvoiceResponse) response.getDetail();
						// Creates the response on the server under the copied agent key; the
						// response detail is the new row key.
						ClientRequest cr = new EdiCRG.CreateEInvoiceResponseCR(mEAgentKey, invoiceResponse);
						response = SchedulingClient.issueRequest(cr);
						// The busy indicator is disposed after the create request and before its
						// result is checked.
						busyComp.dispose();
						if (!response.isOkay()) return response;
						mResponseKey = (EInvoiceResponseExtendedDBKey) response.getDetail();
						return response;
					}
				
					@Override
					public void afterBackgroundThread(ActionEvent e) {
						// Adds the new row, then asks about deleting the file: Cancel stops here
						// without posting, Yes deletes the file and reports a failure, No keeps
						// the file. Both Yes and No go on to posting.
						mTableModel.addItem(mResponseKey);
						int result = JOptionPane.showConfirmDialog(EInvoiceResponseKeyTablePanel.this, "Delete response file?", "Confirm Response File Deletion", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
						if (result == JOptionPane.CANCEL_OPTION) return;
						if (result == JOptionPane.YES_OPTION) {
							boolean deleted = file.delete();
							if (!deleted) {
								String fileName = file.getName();
								JOptionPane.showMessageDialog(EInvoiceResponseKeyTablePanel.this, "Unable to delete "+fileName, "Deletion Error", JOptionPane.INFORMATION_MESSAGE);
							}
						}
						// Posting starts at once for the new row, reusing the same event.
						createPostResponseAction(mResponseKey).actionPerformed(e);
					}
				};
				action.actionPerformed(event);
			}
		};
	}
	
	/**
	 * Opens a posting dialog around a trial view of the response; the after action runs once the
	 * dialog's action succeeds.
	 */
	Action createPostResponseAction(final EInvoiceResponseExtendedDBKey responseKey) {
		return new AbstractAction("Post") {

			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				final EInvoiceResponsePostingTrialView view = new EInvoiceResponsePostingTrialView(responseKey);
				IAfterAction afterAction = new AfterActionAdapter() {
					
					private IPrintBuilder mBuilder = null;
					
					@Override
					public RequestResponse performSuccessBackgroundAction(RequestResponse actionResponse) {
						// An exceptions listing is built only when the user asked for print or
						// preview, and the builder is kept for the event-thread step.
						if (view.isPrintPreviewRequested() || view.isPrintRequested()) {
							mBuilder = new EInvoiceResponsePrintBuilder("Exceptions Listing", responseKey);
							// A report failure is returned as a SYSTEM_ERROR response holding the
							// exception.
							try { return mBuilder.createPrint(); } catch (JRException ex) { return new RequestResponse(RequestResponse.SYSTEM_ERROR, ex); } 
						}
						return new RequestResponse();
					}
					
					@Override
					public void performSuccessUIAction(RequestResponse actionResponse) {
						// The detail is the updated key, which replaces the row found by the
						// original key.
						EInvoiceResponseExtendedDBKey key = (EInvoiceResponseExtendedDBKey) actionResponse.getDetail();
						int row = mTableModel.getRowOfItem(responseKey);
						mTableModel.replaceItem(row, key);
						// A non-null builder means printing was requested; the preview flag picks
						// preview over direct printing.
						if (mBuilder != null) {
							boolean isPreview = view.isPrintPreviewRequested();
							PrintManager.printReport(EInvoiceResponseKeyTablePanel.this, mBuilder, isPreview);
						}
					}
					
				};
				ActionPanelDialog.createInstance(EInvoiceResponseKeyTablePanel.this, "Post Response", view, afterAction);
			}
		};
	}
	
	private Action createDeleteAction(final EInvoiceResponseExtendedDBKey responseKey) {
		return new AbstractThreadedAction(this, "Delete") {

			private static final long serialVersionUID = 1L;

			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				// The confirmation names the response by its formatted creation time.
				String creation = DateField.getDateTimeFormat().format(responseKey.getCreationDate());
				int result = DeleteConfirmationDialog.show("response created at "+creation, EInvoiceResponseKeyTablePanel.this);
				// Any answer except OK returns a CANCELLED_BY_USER response instead of an okay
				// one.
				if (result != JOptionPane.OK_OPTION) return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				return new RequestResponse();
			}

			@Override
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				ClientRequest cr = new UtilCRG.DeleteObjectCR(responseKey);
				RequestResponse response = SchedulingClient.issueRequest(cr);
				return response;
			}
		
			@Override
			public void afterBackgroundThread(ActionEvent e) {
				// After a delete, the row is found by key and removed from the model.
				int row = mTableModel.getRowOfItem(responseKey);
				mTableModel.deleteItem(row);
			}
		};
	}
	
	File selectAdjudicationFile(EAgent eAgent) {
		// An agent extension of "xml" gives the filter suffix ".xml".
		final String fileExtension = "." + eAgent.getInvoiceResponseFileNameExtension();
		final String fileDescription = eAgent.getEntityName().getSimple();

		String dirPath = eAgent.getInvoiceResponseDirectory();
		// A null directory path gives the chooser a null directory.
		File dir = (dirPath == null) ? null : new File(dirPath);
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setCurrentDirectory(dir);
		FileFilter filter = new FileFilter() {

			// The description of this filter
			@Override
			public String getDescription() {	return fileDescription + "   (" + fileExtension + ")"; }

			// this filter accepts all directories and any file ending with the selected extension.
			@Override
			public boolean accept(File pathname) {
				if (pathname == null) return false;
				// Directories are accepted so the user can browse into them.
				if (pathname.isDirectory()) return true;
				String fileName = pathname.getName();
				int posExt = fileName.lastIndexOf('.');
				// Compares from the last dot, ignoring case, so "resp.XML" matches ".xml"; names
				// with no dot, or ending in a dot, are rejected.
				if ((posExt > -1) && (posExt < (fileName.length() - 1))) {
					return fileName.substring(posExt).equalsIgnoreCase(fileExtension);
				}
				return false;
			}
		};
		chooser.addChoosableFileFilter(filter);
	
		// Returns the file only when the user approves; cancel or error returns null.
		int chooserResult = chooser.showOpenDialog(this);
		if (chooserResult == JFileChooser.APPROVE_OPTION) {
			return chooser.getSelectedFile();
		}
		return null;
	}

	////////////////////////////////////////////////////////////////////////////
	//     assessor and mutator methods
	////////////////////////////////////////////////////////////////////////////
	
	public EAgentDBKey getEAgentKey() { return mEAgentKey; }
	
	public void setEAgentKey(EAgentDBKey agentKey) { 
		// Resets the menu to the basic one, or removes it when the key is null, before the key is
		// stored.
		if (agentKey == null) mTable.setComponentPopupMenu(null);
		else {
			JPopupMenu menu = createBasicPopupMenu();
			mTable.setComponentPopupMenu(menu);
		}
		mEAgentKey = agentKey;

		// Only an extended key carries an address: a valid province replaces the province code, a
		// blank one sets it to null, and a missing address or a plain key leaves it unchanged.
		if (mEAgentKey instanceof EAgentExtendedDBKey) {
			Address address = ((EAgentExtendedDBKey) mEAgentKey).getAddress();
			if (address != null) {
				String province = address.getProvince();
				if (StringUtilities.isValid(province)) {
					// The province is looked up within the panel's country code.
					mProvinceCode = ProvinceCode.get(mCountryCode, province);
				} else mProvinceCode = null;
			}
		}
	}
}
