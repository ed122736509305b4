package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for the Act.code complex type.
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Act.code", propOrder = { "qualifier", "originalText", "translation" })
public class ActCode {

  // The element fields follow the class propOrder, so qualifier, originalText and translation are
  // written in that order; renaming a field means renaming its entry there too.
  protected List<CR> qualifier;
  protected ED originalText;
  protected List<CD> translation;
  // CollapsedStringAdapter trims the code and folds inner whitespace runs to one space when
  // reading, so " A  B " becomes "A B".
  @XmlAttribute(name = "code")
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  protected String code;
  @XmlAttribute(name = "codeSystemName")
  protected String codeSystemName;
  @XmlAttribute(name = "codeSystemVersion")
  protected String codeSystemVersion;



  /**
   * @return the qualifier
   */
  public List<CR> getQualifier() {
    if ( qualifier == null ) {
      qualifier = new ArrayList<CR>();
    }
    return qualifier;
  }



  /**
   * @return the originalText
   */
  public ED getOriginalText() {
    return originalText;
  }



  /**
   * @param originalText
   *          the originalText to set
   */
  public void setOriginalText( ED originalText ) {
    this.originalText = originalText;
  }



  /**
   * @return the translation
   */
  public List<CD> getTranslation() {
    if ( translation == null ) {
      translation = new ArrayList<CD>();
    }
    return translation;
  }



  /**
   * @return the code
   */
  public String getCode() {
    return code;
  }



  /**
   * @param code
   *          the code to set
   */
  public void setCode( String code ) {
    this.code = code;
  }



  /**
   * @return the codeSystemName, or "ActCode" when none is set
   */
  public String getCodeSystemName() {
    // The default reaches callers only and is never stored; with field access JAXB marshals the
    // null field, so no attribute is written.
    if ( codeSystemName == null ) {
      return "ActCode";
    } else {
      return codeSystemName;
    }
  }



  /**
   * @param codeSystemName
   *          the codeSystemName to set
   */
  public void setCodeSystemName( String codeSystemName ) {
    this.codeSystemName = codeSystemName;
  }



  /**
   * @return the codeSystemVersion, or "44" when none is set
   */
  public String getCodeSystemVersion() {
    // Likewise "44" is returned, not stored, and never appears in marshalled XML.
    if ( codeSystemVersion == null ) {
      return "44";
    } else {
      return codeSystemVersion;
    }
  }



  /**
   * @param codeSystemVersion
   *          the codeSystemVersion to set
   */
  public void setCodeSystemVersion( String codeSystemVersion ) {
    this.codeSystemVersion = codeSystemVersion;
  }

}
