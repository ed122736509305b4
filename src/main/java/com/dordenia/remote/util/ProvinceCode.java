/*
 * Holds fixed tables of province, state, county and town codes, one public array per region, and
 * builds the pick lists and searches that use them. getProvinceCodesByCountry makes one list per
 * country: a placeholder with an empty name plus that country's entries. getProvinceCodesByMarket
 * either reuses those lists or joins the US, Canadian and Central American arrays around two
 * separator entries. get and lookup search a country list, get by exact case-insensitive text and
 * lookup after stripping everything but letters and digits. Every built list is cached in a static
 * field on its first request, and that same array object is returned to every later caller.
 */
package com.dordenia.remote.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/**
 * Each instance is one code entry built through CodeType's six-argument constructor. This class
 * adds only the static tables, the cached lists and the search methods on top of what CodeType
 * provides.
 */
public class ProvinceCode extends CodeType {

    /**
     * Fixed serialization version. Standard Java deserialization rejects a stream whose stored
     * version differs, so changing this number makes instances serialized earlier unreadable.
     */
    static final long serialVersionUID = 0;

    /**
     * Single timestamp, taken once when the class is initialised, passed as both the created and
     * the changed date of every built-in entry. Static fields initialise in textual order, so this
     * must stay above the first entry; moved below, those entries would be built with null dates.
     */
    private static final Date NOW = new Date();

    /**
     * Placeholder with an empty name and description. It goes into every country list and into
     * index 0 of both market lists. Its cleaned name is also empty, so get with an empty string
     * returns it, and so does lookup with text that has no letters or digits, such as "--", rather
     * than null.
     */
    private static final ProvinceCode EMPTY_PROVINCE_CODE = new ProvinceCode(77, ArchiveStatus.ACTIVE, "", "", NOW, NOW);
	/**
	 * First divider in the market lists, written between the first and second region blocks. It is
	 * in no country list, so get and lookup, which search only country lists, can never return it.
	 */
	private static final ProvinceCode SEPARATOR_CODE_1 = new ProvinceCode(78, ArchiveStatus.ACTIVE, "", "", NOW, NOW);
	/**
	 * Second divider, written between the second region block and the Central American block in
	 * both market lists; like the first, it is not part of any country list.
	 */
	private static final ProvinceCode SEPARATOR_CODE_2 = new ProvinceCode(79, ArchiveStatus.ACTIVE, "", "", NOW, NOW);

    /**
     * Only the Canadian entries have named constants; every other region's entries are anonymous
     * array elements reached through the arrays or the search methods. The name holds the
     * two-letter code and the description the full name, and both get and lookup accept either.
     */
    public static final ProvinceCode PROVINCE_CODE_AB = new ProvinceCode(1,ArchiveStatus.ACTIVE, "AB", "Alberta", NOW, NOW);
    public static final ProvinceCode PROVINCE_CODE_BC = new ProvinceCode(2,ArchiveStatus.ACTIVE, "BC", "British Columbia", NOW, NOW);
    /**
     * Ontario is declared after BC but carries id 9. CANADA lists it between NU and PE, so the
     * array runs in alphabetical code order, which here also matches ids 1 to 13; declaration
     * order plays no part.
     */
    public static final ProvinceCode PROVINCE_CODE_ON = new ProvinceCode(9,ArchiveStatus.ACTIVE, "ON", "Ontario", NOW, NOW);
    public static final ProvinceCode PROVINCE_CODE_MB = new ProvinceCode(3,ArchiveStatus.ACTIVE, "MB", "Manitoba", NOW, NOW);
    public static final ProvinceCode PROVINCE_CODE_NB = new ProvinceCode(4,ArchiveStatus.ACTIVE, "NB", "New Brunswick", NOW, NOW);
    public static final ProvinceCode PROVINCE_CODE_NL = new ProvinceCode(5,ArchiveStatus.ACTIVE, "NL", "Newfoundland and Labrador", NOW, NOW);   
    public static final ProvinceCode PROVINCE_CODE_NS = new ProvinceCode(6,ArchiveStatus.ACTIVE, "NS", "Nova Scotia", NOW, NOW);
    public static final ProvinceCode PROVINCE_CODE_NT = new ProvinceCode(7,ArchiveStatus.ACTIVE, "NT", "Northwest Territories", NOW, NOW);
    public static final ProvinceCode PROVINCE_CODE_NU = new ProvinceCode(8,ArchiveStatus.ACTIVE, "NU", "Nunavut", NOW, NOW);
    public static final ProvinceCode PROVINCE_CODE_PE = new ProvinceCode(10,ArchiveStatus.ACTIVE, "PE", "Prince Edward Island", NOW, NOW);
    /**
     * The description contains an accented e given as a Unicode escape. Character.isLetterOrDigit
     * treats it as a letter, so lookup keeps it. Input spelled without the accent therefore misses
     * the description and can only match through the name QC.
     */
    public static final ProvinceCode PROVINCE_CODE_QC = new ProvinceCode(11,ArchiveStatus.ACTIVE, "QC", "Qu\u00e9bec", NOW, NOW);
    public static final ProvinceCode PROVINCE_CODE_SK = new ProvinceCode(12,ArchiveStatus.ACTIVE, "SK", "Saskatchewan", NOW, NOW);
    public static final ProvinceCode PROVINCE_CODE_YT = new ProvinceCode(13,ArchiveStatus.ACTIVE, "YT", "Yukon", NOW, NOW);

    /**
     * Region sizes: CANADA has 13 entries, USA 51 (DC included), CENTRAL_AMERICA 9, UK 117,
     * AUSTRALIA 8, IRELAND 26 and ZIMBABWE 81. US, Canadian, Central American and Australian
     * entries pair a short code with a full name. UK, Irish and Zimbabwean entries put the full
     * name in name and pass null as description. Short codes repeat across regions, for example NT
     * in Canada and Australia and WA in the US and Australia. Searches only ever see one country's
     * list, so the country decides: get(AU, "WA") finds id 210, while get(US, "WA") finds
     * Washington, id 59.
     */
    public static final ProvinceCode[] CANADA = {
        PROVINCE_CODE_AB,
        PROVINCE_CODE_BC,
        PROVINCE_CODE_MB,
        PROVINCE_CODE_NB,
        PROVINCE_CODE_NL,
        PROVINCE_CODE_NS,
        PROVINCE_CODE_NT,
        PROVINCE_CODE_NU,
        PROVINCE_CODE_ON,
        PROVINCE_CODE_PE,
        PROVINCE_CODE_QC,
        PROVINCE_CODE_SK,
        PROVINCE_CODE_YT        
    };
    
    //US States and Territories
    public static final ProvinceCode[] USA = {
        new ProvinceCode(15,ArchiveStatus.ACTIVE, "AL", "Alabama", NOW, NOW),
        new ProvinceCode(14,ArchiveStatus.ACTIVE, "AK", "Alaska", NOW, NOW),
        new ProvinceCode(17,ArchiveStatus.ACTIVE, "AZ", "Arizona", NOW, NOW),
        new ProvinceCode(16,ArchiveStatus.ACTIVE, "AR", "Arkansas", NOW, NOW),
        new ProvinceCode(18,ArchiveStatus.ACTIVE, "CA", "California", NOW, NOW),
        new ProvinceCode(19,ArchiveStatus.ACTIVE, "CO", "Colorado", NOW, NOW),
        new ProvinceCode(20,ArchiveStatus.ACTIVE, "CT", "Connecticut", NOW, NOW),
        new ProvinceCode(22,ArchiveStatus.ACTIVE, "DE", "Delaware", NOW, NOW),
        new ProvinceCode(21,ArchiveStatus.ACTIVE, "DC", "District of Columbia", NOW, NOW),
        new ProvinceCode(23,ArchiveStatus.ACTIVE, "FL", "Florida", NOW, NOW),
        new ProvinceCode(24,ArchiveStatus.ACTIVE, "GA", "Georgia", NOW, NOW),
        new ProvinceCode(25,ArchiveStatus.ACTIVE, "HI", "Hawaii", NOW, NOW),
        new ProvinceCode(27,ArchiveStatus.ACTIVE, "ID", "Idaho", NOW, NOW),
        new ProvinceCode(28,ArchiveStatus.ACTIVE, "IL", "Illinois", NOW, NOW),
        new ProvinceCode(201,ArchiveStatus.ACTIVE, "IN", "Indiana", NOW, NOW),
        new ProvinceCode(26,ArchiveStatus.ACTIVE, "IA", "Iowa", NOW, NOW),
        new ProvinceCode(29,ArchiveStatus.ACTIVE, "KS", "Kansas", NOW, NOW),
        new ProvinceCode(30,ArchiveStatus.ACTIVE, "KY", "Kentucky", NOW, NOW),
        new ProvinceCode(31,ArchiveStatus.ACTIVE, "LA", "Louisiana", NOW, NOW),
        new ProvinceCode(34,ArchiveStatus.ACTIVE, "ME", "Maine", NOW, NOW),
        new ProvinceCode(33,ArchiveStatus.ACTIVE, "MD", "Maryland", NOW, NOW),
        new ProvinceCode(32,ArchiveStatus.ACTIVE, "MA", "Massachusetts", NOW, NOW),
        new ProvinceCode(35,ArchiveStatus.ACTIVE, "MI", "Michigan", NOW, NOW),
        new ProvinceCode(36,ArchiveStatus.ACTIVE, "MN", "Minnesota", NOW, NOW),
        new ProvinceCode(38,ArchiveStatus.ACTIVE, "MS", "Mississippi", NOW, NOW),
        new ProvinceCode(37,ArchiveStatus.ACTIVE, "MO", "Missouri", NOW, NOW),
        new ProvinceCode(39,ArchiveStatus.ACTIVE, "MT", "Montana", NOW, NOW),
        new ProvinceCode(202,ArchiveStatus.ACTIVE, "NE", "Nebraska", NOW, NOW),
        new ProvinceCode(45,ArchiveStatus.ACTIVE, "NV", "Nevada", NOW, NOW),
        new ProvinceCode(40,ArchiveStatus.ACTIVE, "NC", "North Carolina", NOW, NOW),
        new ProvinceCode(41,ArchiveStatus.ACTIVE, "ND", "North Dakota", NOW, NOW),
        new ProvinceCode(42,ArchiveStatus.ACTIVE, "NH", "New Hampshire", NOW, NOW),
        new ProvinceCode(43,ArchiveStatus.ACTIVE, "NJ", "New Jersey", NOW, NOW),
        new ProvinceCode(44,ArchiveStatus.ACTIVE, "NM", "New Mexico", NOW, NOW),
        new ProvinceCode(46,ArchiveStatus.ACTIVE, "NY", "New York", NOW, NOW),
        new ProvinceCode(47,ArchiveStatus.ACTIVE, "OH", "Ohio", NOW, NOW),
        new ProvinceCode(48,ArchiveStatus.ACTIVE, "OK", "Oklahoma", NOW, NOW),
        new ProvinceCode(49,ArchiveStatus.ACTIVE, "OR", "Oregon", NOW, NOW),
        new ProvinceCode(50,ArchiveStatus.ACTIVE, "PA", "Pennsylvania", NOW, NOW),
        new ProvinceCode(51,ArchiveStatus.ACTIVE, "RI", "Rhode Island", NOW, NOW),
        new ProvinceCode(52,ArchiveStatus.ACTIVE, "SC", "South Carolina", NOW, NOW),
        new ProvinceCode(53,ArchiveStatus.ACTIVE, "SD", "South Dakota", NOW, NOW),
        new ProvinceCode(54,ArchiveStatus.ACTIVE, "TN", "Tennessee", NOW, NOW),
        new ProvinceCode(55,ArchiveStatus.ACTIVE, "TX", "Texas", NOW, NOW),
        new ProvinceCode(56,ArchiveStatus.ACTIVE, "UT", "Utah", NOW, NOW),
        new ProvinceCode(58,ArchiveStatus.ACTIVE, "VT", "Vermont", NOW, NOW),
        new ProvinceCode(57,ArchiveStatus.ACTIVE, "VA", "Virginia", NOW, NOW),
        new ProvinceCode(59,ArchiveStatus.ACTIVE, "WA", "Washington", NOW, NOW),
        new ProvinceCode(61,ArchiveStatus.ACTIVE, "WV", "West Virginia", NOW, NOW),
        new ProvinceCode(60,ArchiveStatus.ACTIVE, "WI", "Wisconsin", NOW, NOW),
        new ProvinceCode(62,ArchiveStatus.ACTIVE, "WY", "Wyoming", NOW, NOW),
    };

    // Central America
    public static final ProvinceCode[] CENTRAL_AMERICA = {
        new ProvinceCode(72,ArchiveStatus.ACTIVE, "FC", "All Other", NOW, NOW),
        new ProvinceCode(73,ArchiveStatus.ACTIVE, "AS", "American Samoa", NOW, NOW),
        new ProvinceCode(63,ArchiveStatus.ACTIVE, "CZ", "Canal Zone", NOW, NOW),
        new ProvinceCode(64,ArchiveStatus.ACTIVE, "GU", "Guam", NOW, NOW),
        new ProvinceCode(75,ArchiveStatus.ACTIVE, "MH", "Marshall Islands", NOW, NOW),
        new ProvinceCode(76,ArchiveStatus.ACTIVE, "FM", "Micronesia", NOW, NOW),
        new ProvinceCode(74,ArchiveStatus.ACTIVE, "MP", "Northern Mariana Islands", NOW, NOW),
        new ProvinceCode(65,ArchiveStatus.ACTIVE, "PR", "Puerto Rico", NOW, NOW),
        new ProvinceCode(70,ArchiveStatus.ACTIVE, "VI", "U.S. Virgin Islands", NOW, NOW),
    };
        
    //UK Counties
    public static final ProvinceCode[] UK = {
        new ProvinceCode(81,ArchiveStatus.ACTIVE, "Avon", null, NOW, NOW),
        new ProvinceCode(82,ArchiveStatus.ACTIVE, "Bedfordshire", null, NOW, NOW),
        new ProvinceCode(83,ArchiveStatus.ACTIVE, "Berkshire", null, NOW, NOW),
        new ProvinceCode(84,ArchiveStatus.ACTIVE, "Bristol", null, NOW, NOW),
        new ProvinceCode(85,ArchiveStatus.ACTIVE, "Buckinghamshire", null, NOW, NOW),
        new ProvinceCode(86,ArchiveStatus.ACTIVE, "Cambridgeshire", null, NOW, NOW),
        new ProvinceCode(87,ArchiveStatus.ACTIVE, "Cheshire", null, NOW, NOW),
        new ProvinceCode(88,ArchiveStatus.ACTIVE, "Cleveland", null, NOW, NOW),
        new ProvinceCode(89,ArchiveStatus.ACTIVE, "Cornwall", null, NOW, NOW),
        new ProvinceCode(90,ArchiveStatus.ACTIVE, "Cumbria", null, NOW, NOW),
        new ProvinceCode(91,ArchiveStatus.ACTIVE, "Derbyshire", null, NOW, NOW),
        new ProvinceCode(92,ArchiveStatus.ACTIVE, "Devon", null, NOW, NOW),
        new ProvinceCode(93,ArchiveStatus.ACTIVE, "Dorset", null, NOW, NOW),
        new ProvinceCode(94,ArchiveStatus.ACTIVE, "Durham", null, NOW, NOW),
        new ProvinceCode(95,ArchiveStatus.ACTIVE, "East Riding of Yorkshire", null, NOW, NOW),
        new ProvinceCode(96,ArchiveStatus.ACTIVE, "East Sussex", null, NOW, NOW),
        new ProvinceCode(97,ArchiveStatus.ACTIVE, "Essex", null, NOW, NOW),
        new ProvinceCode(98,ArchiveStatus.ACTIVE, "Gloucestershire", null, NOW, NOW),
        new ProvinceCode(99,ArchiveStatus.ACTIVE, "Greater Manchester", null, NOW, NOW),
        new ProvinceCode(100,ArchiveStatus.ACTIVE, "Hampshire", null, NOW, NOW),
        new ProvinceCode(101,ArchiveStatus.ACTIVE, "Herefordshire", null, NOW, NOW),
        new ProvinceCode(102,ArchiveStatus.ACTIVE, "Hertfordshire", null, NOW, NOW),
        new ProvinceCode(103,ArchiveStatus.ACTIVE, "Humberside", null, NOW, NOW),
        new ProvinceCode(104,ArchiveStatus.ACTIVE, "Isle of Wight", null, NOW, NOW),
        new ProvinceCode(105,ArchiveStatus.ACTIVE, "Isles of Scilly", null, NOW, NOW),
        new ProvinceCode(106,ArchiveStatus.ACTIVE, "Kent", null, NOW, NOW),
        new ProvinceCode(107,ArchiveStatus.ACTIVE, "Lancashire", null, NOW, NOW),
        new ProvinceCode(108,ArchiveStatus.ACTIVE, "Leicestershire", null, NOW, NOW),
        new ProvinceCode(109,ArchiveStatus.ACTIVE, "Lincolnshire", null, NOW, NOW),
        new ProvinceCode(110,ArchiveStatus.ACTIVE, "London", null, NOW, NOW),
        new ProvinceCode(111,ArchiveStatus.ACTIVE, "Merseyside", null, NOW, NOW),
        new ProvinceCode(112,ArchiveStatus.ACTIVE, "Middlesex", null, NOW, NOW),
        new ProvinceCode(113,ArchiveStatus.ACTIVE, "Norfolk", null, NOW, NOW),
        new ProvinceCode(114,ArchiveStatus.ACTIVE, "North Yorkshire", null, NOW, NOW),
        new ProvinceCode(115,ArchiveStatus.ACTIVE, "North East Lincolnshire", null, NOW, NOW),
        new ProvinceCode(116,ArchiveStatus.ACTIVE, "Northamptonshire", null, NOW, NOW),
        new ProvinceCode(117,ArchiveStatus.ACTIVE, "Northumberland", null, NOW, NOW),
        new ProvinceCode(118,ArchiveStatus.ACTIVE, "Nottinghamshire", null, NOW, NOW),
        new ProvinceCode(119,ArchiveStatus.ACTIVE, "Oxfordshire", null, NOW, NOW),
        new ProvinceCode(120,ArchiveStatus.ACTIVE, "Rutland", null, NOW, NOW),
        new ProvinceCode(121,ArchiveStatus.ACTIVE, "Shropshire", null, NOW, NOW),
        new ProvinceCode(122,ArchiveStatus.ACTIVE, "Somerset", null, NOW, NOW),
        new ProvinceCode(123,ArchiveStatus.ACTIVE, "South Yorkshire", null, NOW, NOW),
        new ProvinceCode(124,ArchiveStatus.ACTIVE, "Staffordshire", null, NOW, NOW),
        new ProvinceCode(125,ArchiveStatus.ACTIVE, "Suffolk", null, NOW, NOW),
        new ProvinceCode(126,ArchiveStatus.ACTIVE, "Surrey", null, NOW, NOW),
        new ProvinceCode(127,ArchiveStatus.ACTIVE, "Tyne and Wear", null, NOW, NOW),
        new ProvinceCode(128,ArchiveStatus.ACTIVE, "Warwickshire", null, NOW, NOW),
        new ProvinceCode(129,ArchiveStatus.ACTIVE, "West Midlands", null, NOW, NOW),
        new ProvinceCode(130,ArchiveStatus.ACTIVE, "West Sussex", null, NOW, NOW),
        new ProvinceCode(131,ArchiveStatus.ACTIVE, "West Yorkshire", null, NOW, NOW),
        new ProvinceCode(132,ArchiveStatus.ACTIVE, "Wiltshire", null, NOW, NOW),
        new ProvinceCode(133,ArchiveStatus.ACTIVE, "Worcestershire", null, NOW, NOW),
        new ProvinceCode(134,ArchiveStatus.ACTIVE, "Yorkshire", null, NOW, NOW),

        //Northern Ireland Counties
        new ProvinceCode(135,ArchiveStatus.ACTIVE, "Co. Antrim", null, NOW, NOW),
        new ProvinceCode(136,ArchiveStatus.ACTIVE, "Co. Armagh", null, NOW, NOW),
        new ProvinceCode(137,ArchiveStatus.ACTIVE, "Co. Down", null, NOW, NOW),
        new ProvinceCode(138,ArchiveStatus.ACTIVE, "Co. Fermanagh", null, NOW, NOW),
        new ProvinceCode(139,ArchiveStatus.ACTIVE, "Co. Londonderry", null, NOW, NOW),
        new ProvinceCode(140,ArchiveStatus.ACTIVE, "Co. Tyrone", null, NOW, NOW),

        //Scotland Councils
        new ProvinceCode(142,ArchiveStatus.ACTIVE, "Aberdeen City", null, NOW, NOW),
        new ProvinceCode(143,ArchiveStatus.ACTIVE, "Aberdeenshire", null, NOW, NOW),
        new ProvinceCode(144,ArchiveStatus.ACTIVE, "Angus", null, NOW, NOW),
        new ProvinceCode(145,ArchiveStatus.ACTIVE, "Argyll and Bute", null, NOW, NOW),
        new ProvinceCode(146,ArchiveStatus.ACTIVE, "Banffshire", null, NOW, NOW),
        new ProvinceCode(147,ArchiveStatus.ACTIVE, "Borders", null, NOW, NOW),
        new ProvinceCode(148,ArchiveStatus.ACTIVE, "Clackmannan", null, NOW, NOW),
        new ProvinceCode(149,ArchiveStatus.ACTIVE, "Dumfries and Galloway", null, NOW, NOW),
        new ProvinceCode(150,ArchiveStatus.ACTIVE, "East Ayrshire", null, NOW, NOW),
        new ProvinceCode(151,ArchiveStatus.ACTIVE, "East Dunbartonshire", null, NOW, NOW),
        new ProvinceCode(152,ArchiveStatus.ACTIVE, "East Lothian", null, NOW, NOW),
        new ProvinceCode(153,ArchiveStatus.ACTIVE, "East Renfrewshire", null, NOW, NOW),
        new ProvinceCode(154,ArchiveStatus.ACTIVE, "Edinburgh City", null, NOW, NOW),
        new ProvinceCode(155,ArchiveStatus.ACTIVE, "Falkirk", null, NOW, NOW),
        new ProvinceCode(156,ArchiveStatus.ACTIVE, "Fife", null, NOW, NOW),
        new ProvinceCode(157,ArchiveStatus.ACTIVE, "Glasgow", null, NOW, NOW),
        new ProvinceCode(158,ArchiveStatus.ACTIVE, "Highland", null, NOW, NOW),
        new ProvinceCode(159,ArchiveStatus.ACTIVE, "Inverclyde", null, NOW, NOW),
        new ProvinceCode(160,ArchiveStatus.ACTIVE, "Midlothian", null, NOW, NOW),
        new ProvinceCode(161,ArchiveStatus.ACTIVE, "Moray", null, NOW, NOW),
        new ProvinceCode(162,ArchiveStatus.ACTIVE, "North Ayrshire", null, NOW, NOW),
        new ProvinceCode(163,ArchiveStatus.ACTIVE, "North Lanarkshire", null, NOW, NOW),
        new ProvinceCode(164,ArchiveStatus.ACTIVE, "Orkney", null, NOW, NOW),
        new ProvinceCode(165,ArchiveStatus.ACTIVE, "Perthshire and Kinross", null, NOW, NOW),
        new ProvinceCode(166,ArchiveStatus.ACTIVE, "Renfrewshire", null, NOW, NOW),
        new ProvinceCode(167,ArchiveStatus.ACTIVE, "Roxburghshire", null, NOW, NOW),
        new ProvinceCode(168,ArchiveStatus.ACTIVE, "Shetland", null, NOW, NOW),
        new ProvinceCode(169,ArchiveStatus.ACTIVE, "South Ayrshire", null, NOW, NOW),
        new ProvinceCode(170,ArchiveStatus.ACTIVE, "South Lanarkshire", null, NOW, NOW),
        new ProvinceCode(171,ArchiveStatus.ACTIVE, "Stirling", null, NOW, NOW),
        new ProvinceCode(172,ArchiveStatus.ACTIVE, "West Dunbartonshire", null, NOW, NOW),
        new ProvinceCode(173,ArchiveStatus.ACTIVE, "West Lothian", null, NOW, NOW),
        new ProvinceCode(174,ArchiveStatus.ACTIVE, "Western Isles", null, NOW, NOW),

        // Wales
        new ProvinceCode(176,ArchiveStatus.ACTIVE, "Blaenau Gwent", null, NOW, NOW),
        new ProvinceCode(177,ArchiveStatus.ACTIVE, "Bridgend", null, NOW, NOW),
        new ProvinceCode(178,ArchiveStatus.ACTIVE, "Caerphilly", null, NOW, NOW),
        new ProvinceCode(179,ArchiveStatus.ACTIVE, "Cardiff", null, NOW, NOW),
        new ProvinceCode(180,ArchiveStatus.ACTIVE, "Carmarthenshire", null, NOW, NOW),
        new ProvinceCode(181,ArchiveStatus.ACTIVE, "Ceredigion", null, NOW, NOW),
        new ProvinceCode(182,ArchiveStatus.ACTIVE, "Conwy", null, NOW, NOW),
        new ProvinceCode(183,ArchiveStatus.ACTIVE, "Denbighshire", null, NOW, NOW),
        new ProvinceCode(184,ArchiveStatus.ACTIVE, "Flintshire", null, NOW, NOW),
        new ProvinceCode(185,ArchiveStatus.ACTIVE, "Gwynedd", null, NOW, NOW),
        new ProvinceCode(186,ArchiveStatus.ACTIVE, "Isle of Anglesey", null, NOW, NOW),
        new ProvinceCode(187,ArchiveStatus.ACTIVE, "Merthyr Tydfil", null, NOW, NOW),
        new ProvinceCode(188,ArchiveStatus.ACTIVE, "Monmouthshire", null, NOW, NOW),
        new ProvinceCode(189,ArchiveStatus.ACTIVE, "Neath Port Talbot", null, NOW, NOW),
        new ProvinceCode(190,ArchiveStatus.ACTIVE, "Newport", null, NOW, NOW),
        new ProvinceCode(191,ArchiveStatus.ACTIVE, "Pembrokeshire", null, NOW, NOW),
        new ProvinceCode(192,ArchiveStatus.ACTIVE, "Powys", null, NOW, NOW),
        new ProvinceCode(193,ArchiveStatus.ACTIVE, "Rhondda Cynon Taff", null, NOW, NOW),
        new ProvinceCode(194,ArchiveStatus.ACTIVE, "Swansea", null, NOW, NOW),
        new ProvinceCode(195,ArchiveStatus.ACTIVE, "Torfaen", null, NOW, NOW),
        new ProvinceCode(196,ArchiveStatus.ACTIVE, "The Vale of Glamorgan", null, NOW, NOW),
        new ProvinceCode(197,ArchiveStatus.ACTIVE, "Wrexham", null, NOW, NOW),

        //Other UK
        new ProvinceCode(199,ArchiveStatus.ACTIVE, "Channel Islands", null, NOW, NOW),
        new ProvinceCode(200,ArchiveStatus.ACTIVE, "Isle of Man", null, NOW, NOW),
    };

    //Australian Territories
    public static final ProvinceCode[] AUSTRALIA = {
        new ProvinceCode(203,ArchiveStatus.ACTIVE, "ACT", "Australian Capital Territory", NOW, NOW),
        new ProvinceCode(204,ArchiveStatus.ACTIVE, "NSW", "New South Wales", NOW, NOW),
        new ProvinceCode(205,ArchiveStatus.ACTIVE, "NT", "Northern Territory", NOW, NOW),
        new ProvinceCode(206,ArchiveStatus.ACTIVE, "QLD", "Queensland", NOW, NOW),
        new ProvinceCode(207,ArchiveStatus.ACTIVE, "SA", "South Australia", NOW, NOW),
        new ProvinceCode(208,ArchiveStatus.ACTIVE, "TAS", "Tasmania", NOW, NOW),
        new ProvinceCode(209,ArchiveStatus.ACTIVE, "VIC", "Victoria", NOW, NOW),
        new ProvinceCode(210,ArchiveStatus.ACTIVE, "WA", "Western Australia", NOW, NOW),        
    };

    //RoI Counties
    public static final ProvinceCode[] IRELAND = {
        new ProvinceCode(211,ArchiveStatus.ACTIVE, "Co. Carlow", null, NOW, NOW),
        new ProvinceCode(212,ArchiveStatus.ACTIVE, "Co. Cavan", null, NOW, NOW),
        new ProvinceCode(213,ArchiveStatus.ACTIVE, "Co. Clare", null, NOW, NOW),
        new ProvinceCode(214,ArchiveStatus.ACTIVE, "Co. Cork", null, NOW, NOW),
        new ProvinceCode(215,ArchiveStatus.ACTIVE, "Co. Donegal", null, NOW, NOW),
        new ProvinceCode(216,ArchiveStatus.ACTIVE, "Co. Dublin", null, NOW, NOW),
        new ProvinceCode(219,ArchiveStatus.ACTIVE, "Co. Galway", null, NOW, NOW),
        new ProvinceCode(220,ArchiveStatus.ACTIVE, "Co. Kerry", null, NOW, NOW),
        new ProvinceCode(221,ArchiveStatus.ACTIVE, "Co. Kildare", null, NOW, NOW),
        new ProvinceCode(222,ArchiveStatus.ACTIVE, "Co. Kilkenny", null, NOW, NOW),
        new ProvinceCode(223,ArchiveStatus.ACTIVE, "Co. Laois", null, NOW, NOW),
        new ProvinceCode(224,ArchiveStatus.ACTIVE, "Co. Leitrim", null, NOW, NOW),
        new ProvinceCode(225,ArchiveStatus.ACTIVE, "Co. Limerick", null, NOW, NOW),
        new ProvinceCode(226,ArchiveStatus.ACTIVE, "Co. Longford", null, NOW, NOW),
        new ProvinceCode(227,ArchiveStatus.ACTIVE, "Co. Louth", null, NOW, NOW),
        new ProvinceCode(228,ArchiveStatus.ACTIVE, "Co. Mayo", null, NOW, NOW),
        new ProvinceCode(229,ArchiveStatus.ACTIVE, "Co. Meath", null, NOW, NOW),
        new ProvinceCode(230,ArchiveStatus.ACTIVE, "Co. Monaghan", null, NOW, NOW),
        new ProvinceCode(232,ArchiveStatus.ACTIVE, "Co. Offaly", null, NOW, NOW),
        new ProvinceCode(233,ArchiveStatus.ACTIVE, "Co. Roscommon", null, NOW, NOW),
        new ProvinceCode(234,ArchiveStatus.ACTIVE, "Co. Sligo", null, NOW, NOW),
        new ProvinceCode(237,ArchiveStatus.ACTIVE, "Co. Tipperary", null, NOW, NOW),
        new ProvinceCode(238,ArchiveStatus.ACTIVE, "Co. Waterford", null, NOW, NOW),
        new ProvinceCode(239,ArchiveStatus.ACTIVE, "Co. Westmeath", null, NOW, NOW),
        new ProvinceCode(240,ArchiveStatus.ACTIVE, "Co. Wexford", null, NOW, NOW),
        new ProvinceCode(241,ArchiveStatus.ACTIVE, "Co. Wicklow", null, NOW, NOW),
    };

    /**
     * Zimbabwe entries use consecutive ids 242 to 322 and are declared in alphabetical name order.
     * getProvinceCodesByCountry does not sort this array, so the ZW list keeps exactly this order
     * after the placeholder.
     */
    public static final ProvinceCode[] ZIMBABWE = {
		new ProvinceCode(242,ArchiveStatus.ACTIVE, "Arcturus", null, NOW, NOW),
		new ProvinceCode(243,ArchiveStatus.ACTIVE, "Banket", null, NOW, NOW),
		new ProvinceCode(244,ArchiveStatus.ACTIVE, "Beatrice", null, NOW, NOW),
		new ProvinceCode(245,ArchiveStatus.ACTIVE, "Beitbridge", null, NOW, NOW),
		new ProvinceCode(246,ArchiveStatus.ACTIVE, "Bikita", null, NOW, NOW),
		new ProvinceCode(247,ArchiveStatus.ACTIVE, "Bindura", null, NOW, NOW),
		new ProvinceCode(248,ArchiveStatus.ACTIVE, "Binga", null, NOW, NOW),
		new ProvinceCode(249,ArchiveStatus.ACTIVE, "Birchenough", null, NOW, NOW),
		new ProvinceCode(250,ArchiveStatus.ACTIVE, "Bromley", null, NOW, NOW),
		new ProvinceCode(251,ArchiveStatus.ACTIVE, "Buhera", null, NOW, NOW),
		new ProvinceCode(252,ArchiveStatus.ACTIVE, "Bulawayo", null, NOW, NOW),
		new ProvinceCode(253,ArchiveStatus.ACTIVE, "Chegutu", null, NOW, NOW),
		new ProvinceCode(254,ArchiveStatus.ACTIVE, "Chinhoyi", null, NOW, NOW),
		new ProvinceCode(255,ArchiveStatus.ACTIVE, "Chipinge", null, NOW, NOW),
		new ProvinceCode(256,ArchiveStatus.ACTIVE, "Chiredzi", null, NOW, NOW),
		new ProvinceCode(257,ArchiveStatus.ACTIVE, "Chirumanzu", null, NOW, NOW),
		new ProvinceCode(258,ArchiveStatus.ACTIVE, "Chirundu", null, NOW, NOW),
		new ProvinceCode(259,ArchiveStatus.ACTIVE, "Chitungwiza", null, NOW, NOW),
		new ProvinceCode(260,ArchiveStatus.ACTIVE, "Chivhu", null, NOW, NOW),
		new ProvinceCode(261,ArchiveStatus.ACTIVE, "Chivi", null, NOW, NOW),
		new ProvinceCode(262,ArchiveStatus.ACTIVE, "Darwendale", null, NOW, NOW),
		new ProvinceCode(263,ArchiveStatus.ACTIVE, "Doma", null, NOW, NOW),
		new ProvinceCode(264,ArchiveStatus.ACTIVE, "Glendale", null, NOW, NOW),
		new ProvinceCode(265,ArchiveStatus.ACTIVE, "Gokwe", null, NOW, NOW),
		new ProvinceCode(266,ArchiveStatus.ACTIVE, "Goromonzi", null, NOW, NOW),
		new ProvinceCode(267,ArchiveStatus.ACTIVE, "Gutu", null, NOW, NOW),
		new ProvinceCode(268,ArchiveStatus.ACTIVE, "Gwanda", null, NOW, NOW),
		new ProvinceCode(269,ArchiveStatus.ACTIVE, "Gweru", null, NOW, NOW),
		new ProvinceCode(270,ArchiveStatus.ACTIVE, "Headlands", null, NOW, NOW),
		new ProvinceCode(271,ArchiveStatus.ACTIVE, "Hippo Valley", null, NOW, NOW),
		new ProvinceCode(272,ArchiveStatus.ACTIVE, "Hwange", null, NOW, NOW),
		new ProvinceCode(273,ArchiveStatus.ACTIVE, "Ingezi", null, NOW, NOW),
		new ProvinceCode(274,ArchiveStatus.ACTIVE, "Inyati", null, NOW, NOW),
		new ProvinceCode(275,ArchiveStatus.ACTIVE, "Juru", null, NOW, NOW),
		new ProvinceCode(276,ArchiveStatus.ACTIVE, "Kadoma", null, NOW, NOW),
		new ProvinceCode(277,ArchiveStatus.ACTIVE, "Kamativi", null, NOW, NOW),
		new ProvinceCode(278,ArchiveStatus.ACTIVE, "Kariba", null, NOW, NOW),
		new ProvinceCode(279,ArchiveStatus.ACTIVE, "Karoi", null, NOW, NOW),
		new ProvinceCode(280,ArchiveStatus.ACTIVE, "Kotwa", null, NOW, NOW),
		new ProvinceCode(281,ArchiveStatus.ACTIVE, "Kwekwe", null, NOW, NOW),
		new ProvinceCode(282,ArchiveStatus.ACTIVE, "Lalapanzi", null, NOW, NOW),
		new ProvinceCode(283,ArchiveStatus.ACTIVE, "Lupane", null, NOW, NOW),
		new ProvinceCode(284,ArchiveStatus.ACTIVE, "Macheke", null, NOW, NOW),
		new ProvinceCode(285,ArchiveStatus.ACTIVE, "Magunje", null, NOW, NOW),
		new ProvinceCode(286,ArchiveStatus.ACTIVE, "Mahusekwa", null, NOW, NOW),
		new ProvinceCode(287,ArchiveStatus.ACTIVE, "Marondera", null, NOW, NOW),
		new ProvinceCode(288,ArchiveStatus.ACTIVE, "Mashava", null, NOW, NOW),
		new ProvinceCode(289,ArchiveStatus.ACTIVE, "Masvingo", null, NOW, NOW),
		new ProvinceCode(290,ArchiveStatus.ACTIVE, "Mberengwa", null, NOW, NOW),
		new ProvinceCode(291,ArchiveStatus.ACTIVE, "Mhangura", null, NOW, NOW),
		new ProvinceCode(292,ArchiveStatus.ACTIVE, "Mount Darwin", null, NOW, NOW),
		new ProvinceCode(293,ArchiveStatus.ACTIVE, "Mubayira", null, NOW, NOW),
		new ProvinceCode(294,ArchiveStatus.ACTIVE, "Munyati", null, NOW, NOW),
		new ProvinceCode(295,ArchiveStatus.ACTIVE, "Mupandawana", null, NOW, NOW),
		new ProvinceCode(296,ArchiveStatus.ACTIVE, "Murewa", null, NOW, NOW),
		new ProvinceCode(297,ArchiveStatus.ACTIVE, "Murombedzi", null, NOW, NOW),
		new ProvinceCode(298,ArchiveStatus.ACTIVE, "Mutoko", null, NOW, NOW),
		new ProvinceCode(299,ArchiveStatus.ACTIVE, "Mutorashanga", null, NOW, NOW),
		new ProvinceCode(300,ArchiveStatus.ACTIVE, "Mvuma", null, NOW, NOW),
		new ProvinceCode(301,ArchiveStatus.ACTIVE, "Mvurwi", null, NOW, NOW),
		new ProvinceCode(302,ArchiveStatus.ACTIVE, "Mwenezi", null, NOW, NOW),
		new ProvinceCode(303,ArchiveStatus.ACTIVE, "Nharira", null, NOW, NOW),
		new ProvinceCode(304,ArchiveStatus.ACTIVE, "Norton", null, NOW, NOW),
		new ProvinceCode(305,ArchiveStatus.ACTIVE, "Nyamapanda", null, NOW, NOW),
		new ProvinceCode(306,ArchiveStatus.ACTIVE, "Nyazura", null, NOW, NOW),
		new ProvinceCode(307,ArchiveStatus.ACTIVE, "Plumtree", null, NOW, NOW),
		new ProvinceCode(308,ArchiveStatus.ACTIVE, "Raffingora", null, NOW, NOW),
		new ProvinceCode(309,ArchiveStatus.ACTIVE, "Redcliff", null, NOW, NOW),
		new ProvinceCode(310,ArchiveStatus.ACTIVE, "Rusape", null, NOW, NOW),
		new ProvinceCode(311,ArchiveStatus.ACTIVE, "Ruwa", null, NOW, NOW),
		new ProvinceCode(312,ArchiveStatus.ACTIVE, "Sadza", null, NOW, NOW),
		new ProvinceCode(313,ArchiveStatus.ACTIVE, "Sanyati", null, NOW, NOW),
		new ProvinceCode(314,ArchiveStatus.ACTIVE, "Selous", null, NOW, NOW),
		new ProvinceCode(315,ArchiveStatus.ACTIVE, "Shangani", null, NOW, NOW),
		new ProvinceCode(316,ArchiveStatus.ACTIVE, "Shurugwi", null, NOW, NOW),
		new ProvinceCode(317,ArchiveStatus.ACTIVE, "Triangle", null, NOW, NOW),
		new ProvinceCode(318,ArchiveStatus.ACTIVE, "Tsholotsho", null, NOW, NOW),
		new ProvinceCode(319,ArchiveStatus.ACTIVE, "Victoria Falls", null, NOW, NOW),
		new ProvinceCode(320,ArchiveStatus.ACTIVE, "Wedza", null, NOW, NOW),
		new ProvinceCode(321,ArchiveStatus.ACTIVE, "Zaka", null, NOW, NOW),
		new ProvinceCode(322,ArchiveStatus.ACTIVE, "Zvishavane", null, NOW, NOW)
    };

    /**
     * Returns the first entry in the country's list whose name or description equals code,
     * ignoring case. The text is not trimmed or cleaned, so "B.C." or " BC" finds nothing here,
     * while lookup would find BC. A null country or code returns null before any list is built or
     * cached.
     */
    public static ProvinceCode get(final CountryCode countryCode, final String code) {
        if ( countryCode == null || code == null ) {
            return null;
        }
        // For any country other than US, GB, IE, AU and ZW this is the Canadian list, so
        // get(anyOtherCountry, "ON") still returns Ontario.
        final ProvinceCode[] provinceCodes = getProvinceCodesByCountry(countryCode);
        for ( final ProvinceCode pc : provinceCodes ) {
            // Name is tested before description for each entry. equalsIgnoreCase returns false for
            // a null argument, so entries built with a null description can only match by name.
            if ( (code.equalsIgnoreCase(pc.getName())) || (code.equalsIgnoreCase(pc.getDescription()))) {
                return pc;
            }
        }
        return null;
    }

    /**
     * Lazily filled caches, one per market and one per country. Each stays null until its first
     * request and then holds the array handed to every later caller, so writing into a returned
     * array changes what all later callers see. The GB, IE, AU and ZW market fields end up holding
     * the very same array objects as the matching country fields.
     */
    private static ProvinceCode[] sProvsForUSMarket = null;
    private static ProvinceCode[] sProvsForUKMarket = null;
    private static ProvinceCode[] sProvsForIEMarket = null;
    private static ProvinceCode[] sProvsForAUMarket = null;
	private static ProvinceCode[] sProvsForZWMarket = null;
    private static ProvinceCode[] sProvsForCanadianMarket = null;
    /**
     * Country caches filled by getProvinceCodesByCountry. They are separate from the US and
     * Canadian market arrays, which are built independently and have a different layout.
     */
    private static ProvinceCode[] sProvsForUS = null;
    private static ProvinceCode[] sProvsForUK = null;
    private static ProvinceCode[] sProvsForIE = null;
    private static ProvinceCode[] sProvsForAU = null;
	private static ProvinceCode[] sProvsForZW = null;
    private static ProvinceCode[] sProvsForCanada = null;

    /**
     * Picks the layout for a target market. US and any market not named below get a 76-slot
     * combined list of all North American entries, with the home region first. GB, IE, AU and ZW
     * simply reuse their country list, with no separators and no other regions.
     */
    public static ProvinceCode[] getProvinceCodesByMarket(final CountryCode targetMarket) {
        if (CountryCode.US.equals(targetMarket)) {
            if (sProvsForUSMarket ==null)
            {
                // Size is 13 Canadian + 51 US + 9 Central American + 3 extra slots = 76, the
                // extras being the placeholder and the two separators. The US layout is: index 0
                // placeholder, 1 to 51 US, 52 separator one, 53 to 65 Canada, 66 separator two, 67
                // to 75 Central America.
                final ProvinceCode[] codes = new ProvinceCode[ProvinceCode.CANADA.length + ProvinceCode.USA.length + ProvinceCode.CENTRAL_AMERICA.length+3];
                int startIndex = 0;
                // startIndex++ writes the slot and then advances. After each arraycopy the copied
                // length must be added to startIndex; otherwise the next separator would overwrite
                // the start of the block just copied.
                codes[startIndex++] = EMPTY_PROVINCE_CODE;
                System.arraycopy(ProvinceCode.USA, 0, codes, startIndex, ProvinceCode.USA.length);
                startIndex += ProvinceCode.USA.length;
                codes[startIndex++] = SEPARATOR_CODE_1;
                System.arraycopy(ProvinceCode.CANADA, 0, codes, startIndex, ProvinceCode.CANADA.length);
                startIndex += ProvinceCode.CANADA.length;
                codes[startIndex++] = SEPARATOR_CODE_2;
                // This last copy fills slots 67 to 75 and leaves the array exactly full, which is
                // why startIndex is not advanced again.
                System.arraycopy(ProvinceCode.CENTRAL_AMERICA, 0, codes, startIndex, ProvinceCode.CENTRAL_AMERICA.length);
                // The cache field is set only after every slot is filled, so later calls skip the
                // build and get this same array.
                sProvsForUSMarket = codes;
            }
            return sProvsForUSMarket;
        }
        else if (CountryCode.GB.equals(targetMarket))
        {
            // The GB market reuses the sorted GB country list, so the cache for the market and for
            // the country hold one shared array.
            if(sProvsForUKMarket == null) {
                sProvsForUKMarket = getProvinceCodesByCountry(CountryCode.GB);
            }
            return sProvsForUKMarket;
        }
        else if (CountryCode.IE.equals(targetMarket))
        {
            // The IE market reuses the sorted Irish country list, placeholder included.
            if(sProvsForIEMarket == null) {
                sProvsForIEMarket = getProvinceCodesByCountry(CountryCode.IE);
            }
            return sProvsForIEMarket;
        }
        else if (CountryCode.AU.equals(targetMarket))
        {
            // The AU market reuses the unsorted Australian country list: the placeholder followed
            // by the 8 entries in declared order.
            if(sProvsForAUMarket == null) {
                sProvsForAUMarket = getProvinceCodesByCountry(CountryCode.AU);
            }
            return sProvsForAUMarket;
        }
		else if (CountryCode.ZW.equals(targetMarket))
        {
            // The ZW market reuses the Zimbabwe country list of 82 entries.
            if(sProvsForZWMarket == null) {
                sProvsForZWMarket = getProvinceCodesByCountry(CountryCode.ZW);
            }
            return sProvsForZWMarket;
        }
        else 
        {
            // Any other targetMarket lands here, including null, because equals with a null
            // argument returns false. All of them share one Canadian-first list.
            if (sProvsForCanadianMarket==null)
            {
                // Same 76 slots in a different order: 0 placeholder, 1 to 13 Canada, 14 separator
                // one, 15 to 65 US, 66 separator two, 67 to 75 Central America.
                final ProvinceCode[] codes = new ProvinceCode[ProvinceCode.CANADA.length + ProvinceCode.USA.length + ProvinceCode.CENTRAL_AMERICA.length+3];
                int startIndex = 0;
                codes[startIndex++] = EMPTY_PROVINCE_CODE;
                System.arraycopy(ProvinceCode.CANADA, 0, codes, startIndex, ProvinceCode.CANADA.length);
                startIndex += ProvinceCode.CANADA.length;
                codes[startIndex++] = SEPARATOR_CODE_1;
                System.arraycopy(ProvinceCode.USA, 0, codes, startIndex, ProvinceCode.USA.length);
                startIndex += ProvinceCode.USA.length;
                codes[startIndex++] = SEPARATOR_CODE_2;
                System.arraycopy(ProvinceCode.CENTRAL_AMERICA, 0, codes, startIndex, ProvinceCode.CENTRAL_AMERICA.length);

                sProvsForCanadianMarket =codes;
            }
            return sProvsForCanadianMarket;
        }
    }

    /**
     * Builds, or returns from cache, the list for one country: the placeholder plus that country's
     * array. Only GB and IE are sorted. Any country not tested explicitly, null included, gets the
     * Canadian list, and get and lookup depend on that fallback.
     */
    public static ProvinceCode[] getProvinceCodesByCountry(final CountryCode country) {
        if(CountryCode.US.equals(country))
        {
            if(sProvsForUS == null) {
                // The placeholder is added before the 51 US entries and the list is not sorted, so
                // the result has 52 entries with the placeholder at index 0.
                final ArrayList<ProvinceCode> codes = new ArrayList<ProvinceCode>();
                codes.add(EMPTY_PROVINCE_CODE);
                // Arrays.asList wraps the array without copying, and addAll then copies only the
                // references. Later changes to an element slot of USA therefore do not reach a
                // list that is already cached.
                codes.addAll(Arrays.asList(ProvinceCode.USA));
                sProvsForUS = codes.toArray(new ProvinceCode[codes.size()]);
            }
            return sProvsForUS;
        }
        else if(CountryCode.GB.equals(country)) {
            if(sProvsForUK == null) {
                final ArrayList<ProvinceCode> codes = new ArrayList<ProvinceCode>();
                codes.add(EMPTY_PROVINCE_CODE);
                codes.addAll(Arrays.asList(ProvinceCode.UK));
                // Sorting runs after the placeholder is added, so where it ends up depends on how
                // BY_NAME_ASCENDING orders an empty name. Collections.sort is stable, so entries
                // that compare equal keep their insertion order. The result has 118 entries.
                Collections.sort(codes, BY_NAME_ASCENDING);
                sProvsForUK = codes.toArray(new ProvinceCode[codes.size()]);
            }
            // Later calls return this cached, sorted array without sorting again.
            return sProvsForUK;
        }
        else if(CountryCode.IE.equals(country)) {
            if(sProvsForIE == null) {
                final ArrayList<ProvinceCode> codes = new ArrayList<ProvinceCode>();
                codes.add(EMPTY_PROVINCE_CODE);
                codes.addAll(Arrays.asList(ProvinceCode.IRELAND));
                // Same sorting as GB, applied to the placeholder and the 26 Irish counties, giving
                // 27 entries.
                Collections.sort(codes, BY_NAME_ASCENDING);
                sProvsForIE = codes.toArray(new ProvinceCode[codes.size()]);
            }
            return sProvsForIE;
        }
        else if(CountryCode.AU.equals(country)) {
            if(sProvsForAU == null) {
                final ArrayList<ProvinceCode> codes = new ArrayList<ProvinceCode>();
                codes.add(EMPTY_PROVINCE_CODE);
                codes.addAll(Arrays.asList(ProvinceCode.AUSTRALIA));
                // Australian entries are not sorted and follow the placeholder in declared order,
                // 9 entries in all.
                sProvsForAU = codes.toArray(new ProvinceCode[codes.size()]);
            }
            return sProvsForAU;
        }
		else if(CountryCode.ZW.equals(country)) {
            if(sProvsForZW == null) {
                final ArrayList<ProvinceCode> codes = new ArrayList<ProvinceCode>();
                codes.add(EMPTY_PROVINCE_CODE);
                codes.addAll(Arrays.asList(ProvinceCode.ZIMBABWE));
                // Zimbabwe entries are not sorted either, giving 82 entries with the placeholder
                // first.
                sProvsForZW = codes.toArray(new ProvinceCode[codes.size()]);
            }
            return sProvsForZW;
        }
        else {
            // Fallback for every other country: the placeholder plus the 13 Canadian entries, 14
            // in all, in CANADA array order.
            if(sProvsForCanada == null) {
                final ArrayList<ProvinceCode> codes = new ArrayList<ProvinceCode>();
                codes.add(EMPTY_PROVINCE_CODE);
                codes.addAll(Arrays.asList(ProvinceCode.CANADA));
                sProvsForCanada = codes.toArray(new ProvinceCode[codes.size()]);
            }
            return sProvsForCanada;
        }
    }

    /**
     * Matches loosely: input and stored values are both reduced to letters and digits, then
     * compared ignoring case. Unlike get, a null countryCode is not rejected; it falls through to
     * the Canadian list. provinceName must not be null, because it is turned into a char array
     * right away. With no match the result is null.
     */
    public static ProvinceCode lookup(final CountryCode countryCode, final String provinceName) {
        // clean provinceName
        final char[] chars = provinceName.toCharArray();
        // Only letters and digits are kept, so "B.C." becomes "BC" and "q.c." becomes "qc", and
        // both match by name. Accented letters count as letters, so "Québec" stays whole. Stored
        // names and descriptions are cleaned the same way before they are compared.
        final StringBuilder bldr = new StringBuilder();
        for (final char next : chars) {
            if (Character.isLetterOrDigit(next)) {
                bldr.append(next);
            }
        }
        
        // Example: "Nova-Scotia" cleans to "NovaScotia", and the stored description "Nova Scotia"
        // cleans to the same, so the entry matches. get would not match it. Likewise "co cork" and
        // "Co. Cork" both become "cocork" and "CoCork" and match ignoring case.
        final String province = bldr.toString();
        
        // The list comes from getProvinceCodesByCountry, so the placeholder is searched too. Input
        // that cleans to an empty string matches it, as the placeholder's cleaned name is empty.
        final ProvinceCode[] provinceCodes = getProvinceCodesByCountry(countryCode);
        for (final ProvinceCode code : provinceCodes) {
            // Description is tested before name, the reverse of get, and the first entry where
            // either matches is returned. keepLettersAndDigits passes null through, and
            // equalsIgnoreCase returns false for null, so entries with no description can only
            // match by name.
            if (province.equalsIgnoreCase(keepLettersAndDigits(code.getDescription())) || 
                province.equalsIgnoreCase(keepLettersAndDigits(code.getName()))) {
                return code;
            }
        }
        
        return null;
    }
    
    /**
     * Applies the same per-character filter that lookup uses on its input, so both sides of the
     * comparison are cleaned the same way. Null returns null, and a value with no letters or
     * digits returns an empty string.
     */
    private static String keepLettersAndDigits(final String value) {
        if (value == null) {
            return null;
        }
        final StringBuilder bldr = new StringBuilder();
        for (final char next : value.toCharArray()) {
            if (Character.isLetterOrDigit(next)) {
                bldr.append(next);
            }
        }
        return bldr.toString();
    }

    /**
     * Builds an entry with whatever state CodeType's no-argument constructor sets; none of the
     * built-in entries use this form.
     */
    public ProvinceCode() {
        super();
    }

    /**
     * Passes all six values to CodeType unchanged. Every built-in entry uses this form with
     * ArchiveStatus.ACTIVE and NOW for both dates.
     */
    public ProvinceCode(final int id, final ArchiveStatus archiveStatus, final String name, final String description, final Date createdOn, final Date changedOn) {
        super(id, archiveStatus, name, description, createdOn, changedOn);
    }

    /**
     * Always returns null, for every ProvinceCode, built-in or constructed elsewhere.
     */
    @Override
    public ICodeTypeDBKey getCodeTypeDBKey() {
        return null;
    }
}
