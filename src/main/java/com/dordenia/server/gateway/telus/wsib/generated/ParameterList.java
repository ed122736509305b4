package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ParameterList complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParameterList", propOrder = {
    "parameterListParameter"
})
public class ParameterList
    extends Parameter
{

    // Each entry is written as a "parameter" element, not under the field name. With nillable set,
    // a null entry is written as an xsi:nil element instead of being skipped.
    @XmlElement(name = "parameter", nillable = true)
    protected List<Parameter> parameterListParameter;

    /**
     * Gets the value of the parameterListParameter property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the parameterListParameter property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getParameterListParameter().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Parameter }
     * 
     * 
     */
    public List<Parameter> getParameterListParameter() {
        // The list is created on first access, so this never returns null. An empty list and one
        // never touched both produce no parameter elements.
        if (parameterListParameter == null) {
            parameterListParameter = new ArrayList<Parameter>();
        }
        return this.parameterListParameter;
    }

}
