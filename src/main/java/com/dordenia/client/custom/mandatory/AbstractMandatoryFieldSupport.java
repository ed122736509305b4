package com.dordenia.client.custom.mandatory;

import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.EmailAddressListPanel;
import com.dordenia.client.custom.InjuryCausesPane;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.PersistentObjectComboBox;
import com.dordenia.client.custom.PhoneNumberListPanel;
import com.dordenia.client.custom.SearchControl;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.mandatory.MandatoryFieldRule;
import com.dordenia.remote.util.mandatory.MandatoryFieldRuleSet;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Base for UI classes that colour a field's label according to a mandatory field rule. Each
 * instrument method adds one listener, records the label, field and listener in the set for that
 * component type, and sets the starting colour straight away. disableMandatoryFieldsSupport
 * removes exactly those listeners and empties the sets.
 */
public abstract class AbstractMandatoryFieldSupport implements IMandatoryFieldsSupport 
{
	/**
	 * Read from a fresh JLabel when this object is built, so it is the look and feel's default
	 * label colour at that moment. Disabling resets every label to this colour, not to the colour
	 * the label had before it was instrumented.
	 */
	private Color mValidFieldColor   = new JLabel().getForeground();
	private Color mInvalidFieldColor = Color.RED;
	
	/**
	 * There is one set per component type because disabling casts each entry's field and listener
	 * back to the type registered for that set. An entry placed in the wrong set would fail with a
	 * ClassCastException. CacheEntry keeps identity equality, so instrumenting the same field
	 * twice adds two entries and two listeners, and disabling removes both.
	 */
	private Set<CacheEntry> 
		mTextFieldsInstrumentationCache                   = new HashSet<>(),
		mDateFieldsInstrumentationCache                   = new HashSet<>(),
		mCauseFieldInstrumentationCache                   = new HashSet<>(),
		mNumberFieldsInstrumentationCache                 = new HashSet<>(),
		mDbKeyComboFieldsInstrumentationCache             = new HashSet<>(),
		mPhoneNumberFieldsInstrumentationCache            = new HashSet<>(),
		mEmailAddressFieldsInstrumentationCache           = new HashSet<>(),
		mPersistentObjectsComboInstrumentationCache       = new HashSet<>(),
		mComboInstrumentationCache                        = new HashSet<>();
	
	/**
	 * SearchControl entries are kept in their own set with a typed field, so removing them needs
	 * no cast of the component.
	 */
	private Set<SearchControlCacheEntry>
		mSearchControlFieldsInstrumentationCache          = new HashSet<>();
		
	
	
	/**
	 * Links a label, the component it describes and the listener added to that component. The
	 * listener is stored as an EventListener and is cast back to the kind that its owning set
	 * expects.
	 */
	class CacheEntry
	{
		JLabel      label;
		JComponent  field;
		EventListener listener;
		
		
		public CacheEntry(JLabel label, JComponent field, EventListener listener) {
			this.label = label;
			this.field = field;
			this.listener = listener;
		}
	}
	
	
	class SearchControlCacheEntry
	{
		JLabel      label;
		SearchControl  field;
		EventListener listener;
		
		
		public SearchControlCacheEntry(JLabel label, SearchControl field, EventListener listener) {
			this.label = label;
			this.field = field;
			this.listener = listener;
		}
	}

	
	/**
	 * @see com.dordenia.client.custom.mandatory.IMandatoryFieldsSupport#enableMandatoryFieldsSupport()
	 */
	@Override
	public boolean enableMandatoryFieldsSupport() {
		// By default nothing is enabled and false is returned. Subclasses that instrument fields
		// override this.
		return false;
	}
	
	
	/**
	 * @see com.dordenia.client.custom.mandatory.IMandatoryFieldsSupport#disableMandatoryFieldsSupport()
	 */
	@Override
	public void disableMandatoryFieldsSupport() {
		// Every set is emptied here, so a second call finds nothing to remove and changes nothing.
		// Fields instrumented after this call are tracked again from an empty set.
		Iterator<CacheEntry> it = mTextFieldsInstrumentationCache.iterator();
		CacheEntry entry        = null;

		// Remove document listeners from all text fields
		while(it.hasNext()) {
			entry = it.next();
			((JTextComponent)entry.field).getDocument().removeDocumentListener((DocumentListener)entry.listener);
			// Labels return to the valid colour, so after disabling no label stays red.
			entry.label.setForeground(mValidFieldColor);
		}
		mTextFieldsInstrumentationCache.clear();
		
		// Remove action listeners from all date fields
		it = mDateFieldsInstrumentationCache.iterator();
		
		while(it.hasNext()) {
			entry = it.next();
			((DateField)entry.field).removeDateChangeListener((ActionListener)entry.listener);
			entry.label.setForeground(mValidFieldColor);
		}
		mDateFieldsInstrumentationCache.clear();
		
		// Remove document listeners from all number fields
		it = mNumberFieldsInstrumentationCache.iterator();
		
		while(it.hasNext()) {
			entry = it.next();
			((NumberField)entry.field).getDocument().removeDocumentListener((DocumentListener)entry.listener);
			entry.label.setForeground(mValidFieldColor);
		}
		mNumberFieldsInstrumentationCache.clear();
		
		// Remove action listeners from all DBKey combo fields
		it = mDbKeyComboFieldsInstrumentationCache.iterator();
		
		while(it.hasNext()) {
			entry = it.next();
			((DBKeyComboBox)entry.field).removeActionListener((ActionListener)entry.listener);
			((DBKeyComboBox)entry.field).getEditor().getEditorComponent().setForeground(mValidFieldColor);
			entry.label.setForeground(mValidFieldColor);
		}
		mDbKeyComboFieldsInstrumentationCache.clear();
		
		// Remove action listeners from all Phone Number List fields
		it = mPhoneNumberFieldsInstrumentationCache.iterator();
		
		while(it.hasNext()) {
			entry = it.next();
			((PhoneNumberListPanel)entry.field).removeActionListener((ActionListener)entry.listener);
			entry.label.setForeground(mValidFieldColor);
		}
		mPhoneNumberFieldsInstrumentationCache.clear();
		
		// Remove action listeners from all Email Address List fields
		it = mEmailAddressFieldsInstrumentationCache.iterator();
		
		while(it.hasNext()) {
			entry = it.next();
			((EmailAddressListPanel)entry.field).removeActionListener((ActionListener)entry.listener);
			entry.label.setForeground(mValidFieldColor);
		}
		mEmailAddressFieldsInstrumentationCache.clear();
		
		// Remove action listeners from all PersistentObjectCombo fields
		it = mPersistentObjectsComboInstrumentationCache.iterator();
		
		while(it.hasNext()) {
			entry = it.next();
			((PersistentObjectComboBox)entry.field).removeActionListener((ActionListener)entry.listener);
			((PersistentObjectComboBox)entry.field).setForeground(mValidFieldColor);
			((PersistentObjectComboBox)entry.field).getEditor().getEditorComponent().setForeground(mValidFieldColor);
			entry.label.setForeground(mValidFieldColor);
		}
		mPersistentObjectsComboInstrumentationCache.clear();
		
		// Remove action listeners from all JCombo fields
		it = mComboInstrumentationCache.iterator();
		
		while(it.hasNext()) {
			entry = it.next();
			((JComboBox<?>)entry.field).removeActionListener((ActionListener)entry.listener);
			((JComboBox<?>)entry.field).setForeground(mValidFieldColor);
			((JComboBox<?>)entry.field).getEditor().getEditorComponent().setForeground(mValidFieldColor);
			entry.label.setForeground(mValidFieldColor);
		}
		mComboInstrumentationCache.clear();		
		

		      // Remove action listeners from all Injury Cause fields
		it = mCauseFieldInstrumentationCache.iterator();

		while(it.hasNext())
		{
			entry = it.next();
			((InjuryCausesPane)entry.field).removeActionListener((ActionListener)entry.listener);
			entry.label.setForeground(mValidFieldColor);
		}
		mCauseFieldInstrumentationCache.clear();
		
		
		// Remove action listeners for all Control Fields
		Iterator<SearchControlCacheEntry> itSc = mSearchControlFieldsInstrumentationCache.iterator();
		SearchControlCacheEntry scEntry = null;

		while(itSc.hasNext()) {
			scEntry = itSc.next();
			scEntry.field.removeActionListener((ActionListener)scEntry.listener);
			scEntry.label.setForeground(mValidFieldColor);
		}
		mSearchControlFieldsInstrumentationCache.clear();
	}


	/**
	 * @see com.dordenia.client.custom.mandatory.IMandatoryFieldsSupport#checkMandatoryFields()
	 */
	@Override
	public List<String> checkMandatoryFields() {
		// By default no field is reported as invalid.
		return new ArrayList<>();
	}
	
	
	/**
	 * @see com.dordenia.client.custom.mandatory.IMandatoryFieldsSupport#checkMandatoryFields(com.dordenia.remote.database.PersistentObject)
	 */
	@Override
	public boolean checkMandatoryFields(PersistentObject peristentObject) {
		// By default every object is treated as valid.
		return true;
	}

	
	/**
	 * Retrieves the RuleSet for the implementing class
	 * 
	 * @return instantiated MandatoryFieldRuleSet of correct type
	 */
	abstract protected <U extends MandatoryFieldRuleSet<?>> MandatoryFieldRuleSet<?> getRuleSet();
	
	
	/**
	 * Instruments the give text field to control the appearance of the field label according to
	 * the given mandatory field rule.
	 * 
	 * @param label
	 * @param textField
	 * @param rule      the mandatory field rule for the text field
	 */
	protected void instrumentMandatoryTextComponent(JLabel label, final JTextComponent textField, final MandatoryFieldRule rule)
	{
		/** 
		 * Use a document listener to receive the text field state updates in real-time while the 
		 * user is typing. 
		 */
		DocumentListener docListener = new DocumentListener() {
			
			// Insert, remove and attribute changes all run the same check, so the colour follows
			// each edit while the user types.
			@Override
			public void removeUpdate(DocumentEvent e) {
				processDocumentChange();
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				processDocumentChange();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				processDocumentChange();
			}
			
			protected void processDocumentChange()
			{
				// Null text is checked as "" and surrounding whitespace is trimmed, so a field
				// that holds only spaces is checked as empty.
				String text = textField.getText() == null ? "" : textField.getText().trim();
				label.setForeground( !rule.isValid(text) ? mInvalidFieldColor : mValidFieldColor);
			}
		};
		
		// The listener only reacts to later edits, so the colour for the current contents is set
		// explicitly below.
		textField.getDocument().addDocumentListener(docListener);
		// Keep track of instrumented fields to be able to remove the instrumentation at a later stage
		mTextFieldsInstrumentationCache.add(new CacheEntry(label, textField, docListener));
		
		// Initialize label text appearance
		String text = textField.getText() == null ? "" : textField.getText().trim();
		label.setForeground( !rule.isValid(text) ? mInvalidFieldColor : mValidFieldColor);
	}
	
	
	/**
	 * Instruments the give DateField field to control the appearance of the field label
	 * depending on the availability of a value
	 * 
	 * @param label
	 * @param field    the date field to instrument
	 */
	protected void instrumentMandatoryDateField(JLabel label, final DateField field)
	{
		// Without a rule, the date field's own hasValidValue decides the colour.
		ActionListener listener = new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				label.setForeground(!field.hasValidValue() ? mInvalidFieldColor : mValidFieldColor);
			}
		};
		
		field.addDateChangeListener(listener);
		
		// Keep track of instrumented fields to be able to remove the instrumentation at a later stage
		mDateFieldsInstrumentationCache.add(new CacheEntry(label, field, listener));
		
		// Initialilze label text colour
		label.setForeground(!field.hasValidValue() ? mInvalidFieldColor : mValidFieldColor);
	}
	
	
	/**
	 * Instruments the give DateField field to control the appearance of the label according to
	 * the given mandatory field rule. 
	 * 
	 * @param label
	 * @param field    the date field to instrument
	 * @param rule     the mandatory field rule for the date field
	 */
	protected void instrumentMandatoryDateField(JLabel label, final DateField field, final MandatoryFieldRule rule)
	{
		ActionListener listener = new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The rule receives the field's day date, not its text.
				label.setForeground(!rule.isValid(field.getDayDate()) ? mInvalidFieldColor : mValidFieldColor);
			}
		};
		
		field.addDateChangeListener(listener);
		
		// Keep track of instrumented fields to be able to remove the instrumentation at a later stage
		mDateFieldsInstrumentationCache.add(new CacheEntry(label, field, listener));
		
		// Initialilze label text colour
		label.setForeground(!rule.isValid(field.getDayDate()) ? mInvalidFieldColor : mValidFieldColor);
	}
	
	
	/**
	 * Instruments the give number field to control the appearance of the field label according to
	 * the given mandatory field rule. 
	 * 
	 * @param label
	 * @param field
	 * @param rule      the mandatory field rule for the number field
	 */
	protected void instrumentMandatoryNumberField(JLabel label, final NumberField field, final MandatoryFieldRule rule)
	{
		DocumentListener listener = new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				processDocumentChange();
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				processDocumentChange();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				processDocumentChange();
			}
			
			protected void processDocumentChange()
			{
				// Null and whitespace are handled as for text components. The rule sees the
				// trimmed string, not a parsed number.
				String text = field.getText() == null ? "" : field.getText().trim();
				label.setForeground( !rule.isValid(text) ? mInvalidFieldColor : mValidFieldColor);
			}
		};
		
		field.getDocument().addDocumentListener(listener);
		// Keep track of instrumented fields to be able to remove the instrumentation at a later stage
		mNumberFieldsInstrumentationCache.add(new CacheEntry(label, field, listener));
		
		// Initialize label text appearance
		String text = field.getText() == null ? "" : field.getText().trim();
		label.setForeground( !rule.isValid(text) ? mInvalidFieldColor : mValidFieldColor);
	}
	
	
	/**
	 * Instruments the give number fields to control the appearance of the field label according to
	 * the given mandatory field rule. 
	 * 
	 * @param label
	 * @param fields
	 * @param rule      the mandatory field rule for the number fields
	 */
	protected void instrumentMandatoryNumberFields(JLabel label, final NumberField[] fields, final MandatoryFieldRule rule)
	{
		// Several number fields share one label. The starting colour is red if any field fails the
		// rule. After that, each edit colours the label from the edited field alone. Example: if
		// field A is empty and field B is filled, the label starts red, and a later edit to B sets
		// the colour from B only.
		boolean invalidFields = false;
		
		for(final NumberField field : fields )
		{
			DocumentListener listener = new DocumentListener() {
				
				@Override
				public void removeUpdate(DocumentEvent e) {
					processDocumentChange();
				}
				
				@Override
				public void insertUpdate(DocumentEvent e) {
					processDocumentChange();
				}
				
				@Override
				public void changedUpdate(DocumentEvent e) {
					processDocumentChange();
				}
				
				protected void processDocumentChange()
				{
					String text = field.getText() == null ? "" : field.getText().trim();
					label.setForeground( !rule.isValid(text) ? mInvalidFieldColor : mValidFieldColor);
				}
			};
			
			// Each field gets its own listener and cache entry, and all of them point at the same
			// label.
			field.getDocument().addDocumentListener(listener);
			// Keep track of instrumented fields to be able to remove the instrumentation at a later stage
			mNumberFieldsInstrumentationCache.add(new CacheEntry(label, field, listener));
			
			// Initialize label text appearance
			String text = field.getText() == null ? "" : field.getText().trim();
			// Once one field fails, the rule is not evaluated for the remaining fields, but their
			// listeners are still added.
			invalidFields = invalidFields ||  !rule.isValid(text);
		}
		
		label.setForeground(invalidFields ? mInvalidFieldColor : mValidFieldColor);
	}
	
	
	/**
	 * Instruments the give PersistentObjectComboBox to control the appearance of the field label
	 * according to the given mandatory field rule.
	 * 
	 * @param label
	 * @param field
	 * @param rule      the mandatory field rule for the combo box
	 */
	protected void instrumentMandatoryPersistentObjectComboBox(JLabel label, final PersistentObjectComboBox field, final MandatoryFieldRule rule)
	{
		// Selection changes fire action events, which recolour the label, the combo box and its
		// editor component together.
		ActionListener listener = new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The rule receives the selected item, which may be null when nothing is selected.
				Color validityColor = rule.isValid(field.getSelectedItem()) ? mValidFieldColor : mInvalidFieldColor;
				label.setForeground(validityColor);
				field.setForeground(validityColor);
				// The editor component is coloured as well, because an editable combo shows its
				// text through the editor rather than through the combo's own foreground.
				field.getEditor().getEditorComponent().setForeground(validityColor);
			}
		};
		
		field.addActionListener(listener);
		
		// Keep track of instrumented fields to be able to remove the instrumentation at a later stage
		mPersistentObjectsComboInstrumentationCache.add(new CacheEntry(label, field, listener));
		
		// Initialilze label text colour
		Color validityColor = rule.isValid(field.getSelectedItem()) ? mValidFieldColor : mInvalidFieldColor;
		label.setForeground(validityColor);
		field.setForeground(validityColor);
		field.getEditor().getEditorComponent().setForeground(validityColor);
	}
	
	
	/**
	 * Instruments the give JComboBox to control the appearance of the field label
	 * according to the given mandatory field rule. 
	 * 
	 * @param label
	 * @param field
	 * @param rule    the mandatory field rule for the combo box
	 */
	protected void instrumentMandatoryComboBox(JLabel label, final JComboBox<?> field, final MandatoryFieldRule rule)
	{
		ActionListener listener = new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The rule is checked against the selected item, as for PersistentObjectComboBox,
				// and the label, combo and editor component are all coloured.
				Color validityColor = rule.isValid(field.getSelectedItem()) ? mValidFieldColor : mInvalidFieldColor;
				label.setForeground(validityColor);
				field.setForeground(validityColor);
				field.getEditor().getEditorComponent().setForeground(validityColor);
			}
		};
		
		field.addActionListener(listener);
		
		// Keep track of instrumented fields to be able to remove the instrumentation at a later stage
		mComboInstrumentationCache.add(new CacheEntry(label, field, listener));
		
		// Initialilze label text colour
		Color validityColor = rule.isValid(field.getSelectedItem()) ? mValidFieldColor : mInvalidFieldColor;
		label.setForeground(validityColor);
		field.setForeground(validityColor);
		field.getEditor().getEditorComponent().setForeground(validityColor);
	}
	

	/**
	 * Instruments the give DBKeyComboBox to control the appearance of the field label according
	 * to the given mandatory field rule. 
	 * 
	 * @param label
	 * @param field
	 * @param rule      the mandatory field rule for the combo box
	 */
	protected void instrumentMandatoryDBKeyComboBox(JLabel label, final DBKeyComboBox field, final MandatoryFieldRule rule)
	{
		ActionListener listener = new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The rule receives the selected DB key rather than the selected item, and only
				// the label is coloured.
				label.setForeground( !rule.isValid(field.getSelectedDBKey()) ? mInvalidFieldColor : mValidFieldColor);
			}
		};
		
		field.addActionListener(listener);
		
		// Keep track of instrumented fields to be able to remove the instrumentation at a later stage
		mDbKeyComboFieldsInstrumentationCache.add(new CacheEntry(label, field, listener));
		
		// Initialilze label text colour
		label.setForeground( !rule.isValid(field.getSelectedDBKey()) ? mInvalidFieldColor : mValidFieldColor);
	}

	
	/**
	 * Instruments the give SearchControl to control the appearance of the field label according
	 * to the given mandatory field rule. 
	 * 
	 * @param label
	 * @param field
	 * @param rule      the mandatory field rule for the search control
	 */
	protected void instrumentMandatorySearchControl(JLabel label, final SearchControl field, final MandatoryFieldRule rule)
	{
		ActionListener listener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The rule receives the control's selected item.
				label.setForeground( !rule.isValid(field.getSelectedItem()) ? mInvalidFieldColor : mValidFieldColor);
			}
		};

		field.addActionListener(listener);

		// Keep track of instrumented fields to be able to remove the instrumentation at a later stage
		mSearchControlFieldsInstrumentationCache.add(new SearchControlCacheEntry(label, field, listener));

		// Initialilze label text colour
		label.setForeground( !rule.isValid(field.getSelectedItem()) ? mInvalidFieldColor : mValidFieldColor);
	}

	
	/**
	 * Instruments the give PhoneNumberListPanel to control the appearance of the field label
	 * according to the given mandatory field rule. 
	 * 
	 * @param label
	 * @param component
	 * @param rule      the mandatory field rule for the phone number list
	 */
	protected void instrumentMandatoryPhoneNumberListPanel(JLabel label, final PhoneNumberListPanel component, final MandatoryFieldRule rule)
	{
		ActionListener listener = new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The rule receives the whole list of phone numbers, so it decides how an empty
				// list counts.
				label.setForeground( !rule.isValid(component.getPhoneNumbers()) ? mInvalidFieldColor : mValidFieldColor);
			}
		};
		
		component.addActionListener(listener);

		// Keep track of instrumented fields to be able to remove the instrumentation at a later stage
		mPhoneNumberFieldsInstrumentationCache.add(new CacheEntry(label, component, listener));
		
		// Initialilze label text colour
		label.setForeground( !rule.isValid(component.getPhoneNumbers()) ? mInvalidFieldColor : mValidFieldColor);
	}
	
	/**
	 * Instruments the give EmailAddressListPanel to control the appearance of the field label
	 * according to the given mandatory field rule. 
	 * 
	 * @param label     the label to update
	 * @param component the component to monitor
	 * @param rule      the mandatory field rule for the e-mail address list
	 */
	protected void instrumentMandatoryEmailAddressListPanel(JLabel label, final EmailAddressListPanel component, final MandatoryFieldRule rule)
	{
		ActionListener listener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The rule receives the whole list of e-mail addresses, so it decides how an empty
				// list counts.
				label.setForeground( !rule.isValid(component.getEmailAddresses()) ? mInvalidFieldColor : mValidFieldColor);
			}
		};

		component.addActionListener(listener);

		// Keep track of instrumented fields to be able to remove the instrumentation at a later stage
		mEmailAddressFieldsInstrumentationCache.add(new CacheEntry(label, component, listener));

		// Initialize label text colour
		label.setForeground( !rule.isValid(component.getEmailAddresses()) ? mInvalidFieldColor : mValidFieldColor);
	}
	
	/**
	 * Instruments the give InjuryCausesPane to control the appearance of the field label
	 * according to the given mandatory field rule. 
	 * 
	 * @param label     the label to update when the field is changed
	 * @param component the field to instrument
	 * @param rule      the mandatory field rule for the injury causes
	 */
	protected void instrumentMandatoryInjuryCausePane(JLabel label, final InjuryCausesPane component, final MandatoryFieldRule rule)
	{
		ActionListener listener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The rule receives the selected cause string.
				label.setForeground( !rule.isValid(component.getSelectedCauseString()) ? mInvalidFieldColor : mValidFieldColor);
			}
		};

		component.addActionListener(listener);

		// Keep track of instrumented fields to be able to remove the instrumentation at a later stage
		mCauseFieldInstrumentationCache.add(new CacheEntry(label, component, listener));

		// Initialize label text colour
		label.setForeground( !rule.isValid(component.getSelectedCauseString()) ? mInvalidFieldColor : mValidFieldColor);
	}
	
}
