package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for HeaderType_PlanNumber complex type.
 * 
 * <pre>{@code
 * <complexType name="HeaderType_PlanNumber">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HeaderType_PlanNumber")
@XmlSeeAlso({
    // Listing OCF18.HeaderA here makes a JAXBContext built from this empty class know that class
    // too, without it being named separately.
    OCF18 .HeaderA.class
})
public class HeaderTypePlanNumber {


}
