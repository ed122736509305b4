package com.dordenia.persist.clinic;

import com.dordenia.remote.patient.MembershipStatus;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EmailAddress;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.util.Date;

/**
 * Persistent record of one patient's membership: the invitation e-mail address, the time the
 * invitation was sent, the registration time and the registered user id. Times are stored as longs
 * in DayDateTime form, and a missing user is stored as NO_USER_ID.
 */
public class MembershipStatusP extends BaseP {
    /**
     * Object identifier for the MembershipStatusP class or any of its subclasses.
     */
    private static int CID = MtDatabase.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.MembershipStatusP"));
    
    /**
     * Gets MembershipStatusP class using a specified database object.
     * @param db a reference to the database
     * @return the MembershipStatusP class
     */
    public static MtClass getClass(MtDatabase db) {
        return ((MtClass)db.getCachedObject(CID));
    }
    
    /**
     * Constructs a MembershipStatusP instance from an existing MT object on the database.
     * @param db a reference to the database
     * @param mtOid an existing MT object identifier
     */
    public MembershipStatusP(MtDatabase db, int mtOid) {
        super(db, mtOid);
    }
    
    /**
     * Opens a MembershipStatusP object using a specified opened MT class reference.
     * This constructor is reserved for internal use only.
     * @param mtCls a read only reference to the object's MT class
     */
    protected MembershipStatusP(MtClass mtCls) {
        super(mtCls);
    }
    
    /**
     * A special iterator which supports concurrent updates to the serialized instances.
     * The iterator will include only the instances of MembershipStatusP class or
     * any of its subclasses.
     * @param db a reference to the database
     * @return a newly allocated iterator
     */
    public static <E extends MtObject>MtObjectIterator<E> instanceIterator(MtDatabase db) {
        return (getClass(db).instanceIterator(MembershipStatusP.class));
    }
    
    /**
     * A special iterator which supports concurrent updates to the serialized instances.
     * The iterator will include only the instances of MembershipStatusP class or
     * any of its subclasses.
     * @param db a reference to the database
     * @param numObjPerBuffer the number of instances to be returned by
     *                        the iterator in one network transfer
     * @return a newly allocated iterator
     */
    public static <E extends MtObject>MtObjectIterator<E> instanceIterator(MtDatabase db, int numObjPerBuffer) {
        return (getClass(db).instanceIterator(numObjPerBuffer, MembershipStatusP.class));
    }
    
    /**
     * @param db a reference to the database
     * @return the number of serialized instances of MembershipStatusP class that
     *         exist directly in the database.
     */
    public static long getInstanceNumber(MtDatabase db) {
        return (getClass(db).getInstanceNumber());
    }
    
    /**
     * A special iterator which supports concurrent updates to the serialized instances.
     * The iterator will include only the instances of exactly MembershipStatusP class with
     * no subclasses.
     * @param db a reference to the database
     * @return a newly allocated iterator
     */
    public static <E extends MtObject>MtObjectIterator<E> ownInstanceIterator(MtDatabase db) {
        return (getClass(db).ownInstanceIterator(MembershipStatusP.class));
    }
    
    /**
     * A special iterator which supports concurrent updates to the serialized instances.
     * The iterator will include only the instances of exactly MembershipStatusP class with
     * no subclasses.
     * @param db a reference to the database
     * @param numObjPerBuffer the number of instances to be returned by
     *                        the iterator in one network transfer
     * @return a newly allocated iterator
     */
    public static <E extends MtObject>MtObjectIterator<E> ownInstanceIterator(MtDatabase db, int numObjPerBuffer) {
        return (getClass(db).ownInstanceIterator(numObjPerBuffer, MembershipStatusP.class));
    }
    
    /**
     * @param db a reference to the database
     * @return the number of serialized instances of exactly MembershipStatusP class with
     *         no subclasses that exist directly in the database.
     */
    public static long getOwnInstanceNumber(MtDatabase db) {
        return (getClass(db).getOwnInstanceNumber());
    }
    
    /**
     * Object identifier for the invitationEmailAddress attribute.
     */
    private static int invitationEmailAddressCID = MtDatabase.allocCID(new MtAttribute.Loader("invitationEmailAddress", CID));
    
    /**
     * Gets invitationEmailAddress attribute for MembershipStatusP class using a specified database object.
     * @param db a reference to the database
     * @return invitationEmailAddress attribute for MembershipStatusP class
     */
    public static MtAttribute getInvitationEmailAddressAttribute(MtDatabase db) {
        return ((MtAttribute)db.getCachedObject(invitationEmailAddressCID));
    }
    
    /**
     * Gets invitationEmailAddress attribute for a specific MembershipStatusP object.
     * @return the invitationEmailAddress attribute
     */
    final public String getInvitationEmailAddress() {
        return (getString(getInvitationEmailAddressAttribute(getMtDatabase()
            )));
    }
    
    /**
     * Sets invitationEmailAddress attribute for a specific MembershipStatusP object.
     * @param val the invitationEmailAddress attribute
     */
    final public void setInvitationEmailAddress(String val) {
        setString(getInvitationEmailAddressAttribute(getMtDatabase()
            ), val);
    }
    
    /**
     * Removes invitationEmailAddress attribute for a specific MembershipStatusP object.
     */
    final public void removeInvitationEmailAddress() {
        removeValue(getInvitationEmailAddressAttribute(getMtDatabase()
            ));
    }
    
    /**
     * @return true if a specific MembershipStatusP object stores its default Java
     *         value in invitationEmailAddress attribute; false if it doesn't
     */
    final public boolean isInvitationEmailAddressDefaultValue() {
        return (isDefaultValue(getInvitationEmailAddressAttribute(getMtDatabase()
            )));
    }
    
    /**
     * Object identifier for the invitationSentDateTime attribute.
     */
    private static int invitationSentDateTimeCID = MtDatabase.allocCID(new MtAttribute.Loader("invitationSentDateTime", CID));
    
    /**
     * Gets invitationSentDateTime attribute for MembershipStatusP class using a specified database object.
     * @param db a reference to the database
     * @return invitationSentDateTime attribute for MembershipStatusP class
     */
    public static MtAttribute getInvitationSentDateTimeAttribute(MtDatabase db) {
        return ((MtAttribute)db.getCachedObject(invitationSentDateTimeCID));
    }
    
    /**
     * Gets invitationSentDateTime attribute for a specific MembershipStatusP object.
     * @return the invitationSentDateTime attribute
     */
    final public long getInvitationSentDateTime() {
        // Raw long in DayDateTime form. Use getInvitationSentDateTimeDate() for a Date.
        return (getLong(getInvitationSentDateTimeAttribute(getMtDatabase()
            )));
    }
    
    /**
     * Sets invitationSentDateTime attribute for a specific MembershipStatusP object.
     * @param val the invitationSentDateTime attribute
     */
    final public void setInvitationSentDateTime(long val) {
        setLong(getInvitationSentDateTimeAttribute(getMtDatabase()
            ), val);
    }
    
    /**
     * Removes invitationSentDateTime attribute for a specific MembershipStatusP object.
     */
    final public void removeInvitationSentDateTime() {
        removeValue(getInvitationSentDateTimeAttribute(getMtDatabase()
            ));
    }
    
    /**
     * @return true if a specific MembershipStatusP object stores its default Java
     *         value in invitationSentDateTime attribute; false if it doesn't
     */
    final public boolean isInvitationSentDateTimeDefaultValue() {
        return (isDefaultValue(getInvitationSentDateTimeAttribute(getMtDatabase()
            )));
    }
    
    /**
     * Object identifier for the memberRegistrationDateTime attribute.
     */
    private static int memberRegistrationDateTimeCID = MtDatabase.allocCID(new MtAttribute.Loader("memberRegistrationDateTime", CID));
    
    /**
     * Gets memberRegistrationDateTime attribute for MembershipStatusP class using a specified database object.
     * @param db a reference to the database
     * @return memberRegistrationDateTime attribute for MembershipStatusP class
     */
    public static MtAttribute getMemberRegistrationDateTimeAttribute(MtDatabase db) {
        return ((MtAttribute)db.getCachedObject(memberRegistrationDateTimeCID));
    }
    
    /**
     * Gets memberRegistrationDateTime attribute for a specific MembershipStatusP object.
     * @return the memberRegistrationDateTime attribute
     */
    final public long getMemberRegistrationDateTime() {
        // Holds Long.MIN_VALUE from construction until updateMemberRegistered stores a real time.
        return (getLong(getMemberRegistrationDateTimeAttribute(getMtDatabase()
            )));
    }
    
    /**
     * Sets memberRegistrationDateTime attribute for a specific MembershipStatusP object.
     * @param val the memberRegistrationDateTime attribute
     */
    final public void setMemberRegistrationDateTime(long val) {
        setLong(getMemberRegistrationDateTimeAttribute(getMtDatabase()
            ), val);
    }
    
    /**
     * Removes memberRegistrationDateTime attribute for a specific MembershipStatusP object.
     */
    final public void removeMemberRegistrationDateTime() {
        removeValue(getMemberRegistrationDateTimeAttribute(getMtDatabase()
            ));
    }
    
    /**
     * @return true if a specific MembershipStatusP object stores its default Java
     *         value in memberRegistrationDateTime attribute; false if it doesn't
     */
    final public boolean isMemberRegistrationDateTimeDefaultValue() {
        return (isDefaultValue(getMemberRegistrationDateTimeAttribute(getMtDatabase()
            )));
    }
    
    /**
     * Object identifier for the memberUserId attribute.
     */
    private static int memberUserIdCID = MtDatabase.allocCID(new MtAttribute.Loader("memberUserId", CID));
    
    /**
     * Gets memberUserId attribute for MembershipStatusP class using a specified database object.
     * @param db a reference to the database
     * @return memberUserId attribute for MembershipStatusP class
     */
    public static MtAttribute getMemberUserIdAttribute(MtDatabase db) {
        return ((MtAttribute)db.getCachedObject(memberUserIdCID));
    }
    
    /**
     * Gets memberUserId attribute for a specific MembershipStatusP object.
     * @return the memberUserId attribute
     */
    final public int getMemberUserId() {
        // May hold NO_USER_ID. getMemberUserKey() and getTransient() map that value to a null key.
        return (getInteger(getMemberUserIdAttribute(getMtDatabase()
            )));
    }
    
    /**
     * Sets memberUserId attribute for a specific MembershipStatusP object.
     * @param val the memberUserId attribute
     */
    final public void setMemberUserId(int val) {
        setInteger(getMemberUserIdAttribute(getMtDatabase()
            ), val);
    }
    
    /**
     * Removes memberUserId attribute for a specific MembershipStatusP object.
     */
    final public void removeMemberUserId() {
        removeValue(getMemberUserIdAttribute(getMtDatabase()
            ));
    }
    
    /**
     * @return true if a specific MembershipStatusP object stores its default Java
     *         value in memberUserId attribute; false if it doesn't
     */
    final public boolean isMemberUserIdDefaultValue() {
        return (isDefaultValue(getMemberUserIdAttribute(getMtDatabase()
            )));
    }
    
    /**
     * Object identifier for the patient relationship from a specific MembershipStatusP object.
     */
    private static int patientCID = MtDatabase.allocCID(new MtRelationship.Loader("patient", CID));
    
    /**
     * Gets patient relationship for MembershipStatusP class using a specified database object.
     * @param db a reference to the database
     * @return patient relationship for MembershipStatusP class
     */
    public static MtRelationship getPatientRelationship(MtDatabase db) {
        return ((MtRelationship)db.getCachedObject(patientCID));
    }
    
    /**
     * Gets patient relationship for a specific MembershipStatusP object.
     * @return the patient relationship for this object
     */
    final public PatientP getPatient() {
        return ((PatientP)getSuccessor(getPatientRelationship(getMtDatabase()
            )));
    }
    
    /**
     * Sets patient relationship for a specific MembershipStatusP object.
     * @param succ a reference to an object which will be the successor of
     * this object in the patient relationship
     */
    final public void setPatient(PatientP succ) {
        setSuccessor(getPatientRelationship(getMtDatabase()
            ), succ);
    }
    
    /**
     * Removes past patient relationship for a specific MembershipStatusP object.
     */
    final public void clearPatient() {
        clearSuccessors(getPatientRelationship(getMtDatabase()
            ));
    }
    
    /**
     * Marker stored in memberUserId when no user key is given. Because of this, a real user id of
     * -1 cannot be told apart from "no user".
     */
    private static final int NO_USER_ID = -1;
    
    /**
     * Create the MembershipStatus for the given patient
     * @param db the database to use
     * @param patient the patient this membership status belongs to
     */
    public MembershipStatusP(MtDatabase db, PatientP patient) {
        // The clinic key comes from the patient, so patient must be non-null, and the status
        // always belongs to the patient's clinic.
        super(getClass(db), patient.getClinicKey());
        
        setPatient(patient);
        
        // Long.MIN_VALUE marks "not yet registered" explicitly. The invitation fields are left at
        // whatever the attribute defaults are.
        setMemberRegistrationDateTime(Long.MIN_VALUE);
    }
    
    /**
     * Update MembershipStatus after an invitation has been sent
     * @param emailAddress the email address that an invitation was sent to
     * @param invitationSendDateTime the date/time that an invitation was sent
     */
    public void updateMemberInvited(EmailAddress emailAddress, Date invitationSendDateTime) {
        // A null address stores null, so a later invitation without an address clears the earlier
        // one.
        setInvitationEmailAddress(emailAddress == null ? null : emailAddress.getAddress());
        // Stored through DayDateTime.toLong; getInvitationSentDateTimeDate() reverses this with
        // DayDateTime.toDate.
        setInvitationSentDateTime(DayDateTime.toLong(invitationSendDateTime));
    }
    
    /**
     * Update MembershipStatus after a patient has joined
     * @param registeredDateTime the date/time that the user joined the site
     * @param memberKey the key of the user associated with this patient
     */
    public void updateMemberRegistered(Date registeredDateTime, UserDBKey memberKey) {
        setMemberRegistrationDateTime(DayDateTime.toLong(registeredDateTime));
        // A null memberKey stores NO_USER_ID, which reads back as a null UserDBKey.
        setMemberUserId(memberKey == null ? NO_USER_ID : memberKey.getID());
    }
    
    /**
     * Return the transient for the persistent membership status represented by this object
     */
    public MembershipStatus getTransient() {
        // The id is read once and used both for the marker test and for the key, avoiding a second
        // database read.
        int userId = getMemberUserId();
        return new MembershipStatus(getInvitationEmailAddress(), getInvitationSentDateTimeDate(),
                                    getMemberRegistrationDateTimeDate(), userId == NO_USER_ID ? null : new UserDBKey(userId));
    }
    
    public Date getInvitationSentDateTimeDate() {
        // Converts whatever long is stored, including a value left at the attribute default when
        // no invitation was recorded.
        return DayDateTime.toDate(getInvitationSentDateTime());
    }
    
    public Date getMemberRegistrationDateTimeDate() {
        // Before registration this converts the Long.MIN_VALUE set by the constructor.
        return DayDateTime.toDate(getMemberRegistrationDateTime());
    }
    
    public UserDBKey getMemberUserKey() {
        // Reads the attribute twice, once for the test and once for the key.
        return getMemberUserId() == NO_USER_ID ? null : new UserDBKey(getMemberUserId());
    }
    
    public void delete() {
        // Removes only this object.
        remove();
    }

}
