/*
 * Maps a persistent schema class to Java, adding a name, a search name and an abbreviation string,
 * one optional icon parameter link and an ordered list of coverage treatment limit links on top of
 * ObjectP. Static slots, allocated once when the class loads, identify the schema class and each
 * attribute or relationship. Every accessor resolves its descriptor from the object's own database
 * through those slots and then reads or writes the value. The protected constructors and update
 * overloads first let ObjectP stamp the id, times, users and archive status, and only then write
 * the name fields. Deleting removes the linked coverage treatment limit objects.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.server.database.DBManager;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public abstract class NamedObjectP extends ObjectP{

    /**
     * Allocated before the attribute and relationship slots below because their loaders take this
     * id, and static fields initialize in textual order.
     */
    private static int CID = MtDatabase.allocCID(
            new MtClass.Loader(
                        "com.dordenia.persist.clinic.NamedObjectP"));

    /**
      * Get the class representing NamedObjectP.
      */

    static public MtClass getClass(MtDatabase db){
        // Looks up, in the given database's object cache, the schema class registered under CID;
        // the iterator and count helpers below all start from this descriptor.
        return (MtClass)db.getCachedObject(CID);
    }

    /**
      * This constructor is used to load objects saved in the database.
      */

    public NamedObjectP(MtDatabase db, int mtOid){
        super(db, mtOid);
    }

    /**
      * This constructor is used by generated subclasses to construct an
      * object of that subclass, which is persistent, but not created
      * in the database yet.
      */

    protected NamedObjectP(MtClass mtCls){
        super(mtCls);
    }

    /**
     * Iterates the instances reported by the schema class, typed through NamedObjectP; the
     * overload with numObjPerBuffer passes that buffer size straight to the library.
     */
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db){
            return getClass(db).instanceIterator(NamedObjectP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(MtDatabase db,
                                               int numObjPerBuffer){
            return getClass(db).instanceIterator(numObjPerBuffer, NamedObjectP.class);
    }

    public static long getInstanceNumber(MtDatabase db){
            return getClass(db).getInstanceNumber();
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db){
            return getClass(db).ownInstanceIterator(NamedObjectP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(MtDatabase db,
                                                  int numObjPerBuffer){
            return getClass(db).ownInstanceIterator(numObjPerBuffer, NamedObjectP.class);
    }

    public static long getOwnInstanceNumber(MtDatabase db){
            return getClass(db).getOwnInstanceNumber();
    }

        /**
         * Descriptor slot for the searchName attribute, tied to this class through CID; each
         * accessor below resolves it anew from getMtDatabase() on every call, so an object always
         * uses the descriptor of the database it belongs to.
         */
        private static int searchNameCID = MtDatabase.allocCID(
            new MtAttribute.Loader("searchName", CID));

    static public MtAttribute getSearchNameAttribute(MtDatabase db){
        return (MtAttribute)db.getCachedObject(searchNameCID);
    }

    public final String getSearchName(){
            return getString(getSearchNameAttribute(getMtDatabase()));
    }

    public final void setSearchName(String val){
        setString(getSearchNameAttribute(getMtDatabase()), val);
    }

    public final void removeSearchName() {
        removeValue(getSearchNameAttribute(getMtDatabase()));
    }

    public final boolean isSearchNameDefaultValue(){
        return isDefaultValue(getSearchNameAttribute(getMtDatabase()));
    }

        private static int nameCID = MtDatabase.allocCID(
            new MtAttribute.Loader("name", CID));

    static public MtAttribute getNameAttribute(MtDatabase db){
        return (MtAttribute)db.getCachedObject(nameCID);
    }

    public final String getName(){
            return getString(getNameAttribute(getMtDatabase()));
    }

    public final void setName(String val){
        setString(getNameAttribute(getMtDatabase()), val);
    }

    public final void removeName() {
        removeValue(getNameAttribute(getMtDatabase()));
    }

    /**
     * Name and abbreviation offer a null test as well as a default-value test, while searchName
     * offers only the default-value test.
     */
    public final boolean isNameNull(){
        return isNull(getNameAttribute(getMtDatabase()));
    }

    public final boolean isNameDefaultValue(){
        return isDefaultValue(getNameAttribute(getMtDatabase()));
    }

        private static int abbreviationCID = MtDatabase.allocCID(
            new MtAttribute.Loader("abbreviation", CID));

    static public MtAttribute getAbbreviationAttribute(MtDatabase db){
        return (MtAttribute)db.getCachedObject(abbreviationCID);
    }

    public final String getAbbreviation(){
            return getString(getAbbreviationAttribute(getMtDatabase()));
    }

    public final void setAbbreviation(String val){
        setString(getAbbreviationAttribute(getMtDatabase()), val);
    }

    public final void removeAbbreviation() {
        removeValue(getAbbreviationAttribute(getMtDatabase()));
    }

    public final boolean isAbbreviationNull(){
        return isNull(getAbbreviationAttribute(getMtDatabase()));
    }

    public final boolean isAbbreviationDefaultValue(){
        return isDefaultValue(getAbbreviationAttribute(getMtDatabase()));
    }

        /**
         * Single-valued link: getIconParm casts the one successor to IconParmP, setIconParm
         * replaces it and clearIconParm drops it.
         */
        private static int iconParmCID = MtDatabase.allocCID(
            new MtRelationship.Loader("iconParm", CID));

    static public MtRelationship getIconParmRelationship(MtDatabase db){
        return (MtRelationship)db.getCachedObject(iconParmCID);
    }

    public final IconParmP getIconParm(){
        return (IconParmP)getSuccessor(getIconParmRelationship(getMtDatabase()));
    }

    public final void setIconParm(IconParmP succ) {
        setSuccessor(getIconParmRelationship(getMtDatabase()), succ);
    }

    public final void clearIconParm(){
        clearSuccessors(getIconParmRelationship(getMtDatabase()));
    }

        private static int coverageTreatmentLimitsCID = MtDatabase.allocCID(
            new MtRelationship.Loader("coverageTreatmentLimits", CID));

    static public MtRelationship getCoverageTreatmentLimitsRelationship(MtDatabase db){
        return (MtRelationship)db.getCachedObject(coverageTreatmentLimitsCID);
    }

    /**
     * Builds the successor array with CoverageTreatmentLimitP as its element class so the cast
     * holds; getCoverageTreatmentLimitsSize counts the same links without building an array.
     */
    public final CoverageTreatmentLimitP[] getCoverageTreatmentLimits(){
        return (CoverageTreatmentLimitP[])getSuccessors(getCoverageTreatmentLimitsRelationship(getMtDatabase()), CoverageTreatmentLimitP.class);
    }

    public final int getCoverageTreatmentLimitsSize(){
        return getSuccessorSize(getCoverageTreatmentLimitsRelationship(getMtDatabase()));
    }

    public final <E extends MtObject> MtObjectIterator<E> coverageTreatmentLimitsIterator(){
        return successorIterator(getCoverageTreatmentLimitsRelationship(getMtDatabase()), CoverageTreatmentLimitP.class);
    }

    public final void setCoverageTreatmentLimits(CoverageTreatmentLimitP[] succs) {
        setSuccessors(getCoverageTreatmentLimitsRelationship(getMtDatabase()), succs);
    }

    /**
     * Prepend inserts one limit at the front of the ordered link list and append adds it at the
     * end; the array overload of append hands the whole batch to addSuccessors in one call.
     */
    public final void prependCoverageTreatmentLimits(CoverageTreatmentLimitP succ) {
        prependSuccessor(getCoverageTreatmentLimitsRelationship(getMtDatabase()), succ);
    }

    public final void appendCoverageTreatmentLimits(CoverageTreatmentLimitP succ) {
        appendSuccessor(getCoverageTreatmentLimitsRelationship(getMtDatabase()), succ);
    }

    public final void appendCoverageTreatmentLimits(CoverageTreatmentLimitP[] succs) {
        addSuccessors(getCoverageTreatmentLimitsRelationship(getMtDatabase()), succs);
    }

    /**
     * These two removal methods are not final, unlike the other accessors here, so subclasses may
     * override them.
     */
    public void removeCoverageTreatmentLimits(CoverageTreatmentLimitP[] succs) {
        removeSuccessors(getCoverageTreatmentLimitsRelationship(getMtDatabase()), succs);
    }

    public void removeCoverageTreatmentLimits(CoverageTreatmentLimitP succ) {
        removeSuccessor(getCoverageTreatmentLimitsRelationship(getMtDatabase()), succ);
    }

    public final void clearCoverageTreatmentLimits(){
        clearSuccessors(getCoverageTreatmentLimitsRelationship(getMtDatabase()));
    }

    /**
     * Upper bound for a search-name range. U+00FF is the highest Latin-1 character, so for example
     * "zeta" compares below it because 'z' (0x7A) is less than 0xFF.
     */
    public static final String NAME_SEARCH_MAX_VALUE = "\u00ff";

    /**
     * Lower bound for the same range; the empty string compares less than or equal to every string
     * under String.compareTo.
     */
    public static final String NAME_SEARCH_MIN_VALUE = "";

    protected NamedObjectP(MtClass classP,
                           ClinicDBKey clinicKey,
                           int id,
                           ArchiveStatus status,
                           String name,
                           String searchName,                           
                           String abbreviation) {
    
       // Runs first so ObjectP stamps the id, creation and change times, session user ids and
       // archive status; the three strings are then stored as given, null included.
       super(classP, clinicKey, id, status);
       setName(name);
       setSearchName(searchName);
       setAbbreviation(abbreviation);
    }

    protected NamedObjectP(MtClass classP,
                           ClinicDBKey clinicKey,
                           int id,
                           ArchiveStatus status,
                           String name,
                           String searchName) {
       // Stores a null abbreviation when the caller supplies none.
       this(classP, clinicKey, id, status, name, searchName, null);
    }

    protected NamedObjectP(MtClass classP,
                           ClinicDBKey clinicKey,
                           int id,
                           String name,
                           String searchName,
                           String abbreviation) {
    
       // The overloads without a status argument default to ArchiveStatus.ACTIVE.
       this(classP, clinicKey, id, ArchiveStatus.ACTIVE, name, searchName, abbreviation);
    }

    protected NamedObjectP(MtClass classP,
                           ClinicDBKey clinicKey,
                           int id,
                           String name,
                           String searchName) {
    
       this(classP, clinicKey, id, ArchiveStatus.ACTIVE, name, searchName);
    }

    protected void update(ArchiveStatus status,    
                          String name,                  
                          String searchName,
                          String abbreviation){
    
        // super.update applies the status (a null status keeps the current one) and refreshes the
        // modifier and change times before the strings are overwritten.
        super.update(status);
        setName(name);
        setSearchName(searchName);
        setAbbreviation(abbreviation);
    }

    protected void update(ArchiveStatus status,    
                          String name,                  
                          String searchName) {
    
        // Unlike the matching constructor, this overload leaves the stored abbreviation untouched
        // instead of setting it to null.
        super.update(status);
        setName(name);
        setSearchName(searchName);        
    }

    protected void update(String name,                  
                          String searchName,
                          String abbreviation) {
    
        // Same effect as the status overload, but super.update() keeps the current archive status
        // and only refreshes the modifier and times.
        super.update();
        setName(name);
        setSearchName(searchName);        
        setAbbreviation(abbreviation);
    }

    protected void update(String name,                  
                          String searchName) {
    
        super.update();
        setName(name);
        setSearchName(searchName);
    }

   @Override
   public void delete(DBManager manager)
            throws PersistenceException {

      // Reads the current links once, then calls remove() on each limit object in that array; with
      // no links the loop body never runs.
      CoverageTreatmentLimitP[] ctls = getCoverageTreatmentLimits();

      for (int i = 0; i < ctls.length; i++) {
        ctls[i].remove();
      }
   }
}
