/*
 * Mutable holder for one info-type entry: a code, a display name, an expand flag and a list of
 * children, each stored and returned by plain accessors with no checks.
 */
package com.ellaza.android.search.poi;

import java.util.List;

public class InfoTypeObject {
    private String typeCode;
    private String typeName;
    private String expandFlag;
    /**
     * Raw List, so its element type is not fixed here; getChildren returns this same reference,
     * not a copy, and null until setChildren is called.
     */
    private List children;

    public List getChildren() {
        return children;
    }

    public String getExpandFlag() {
        return expandFlag;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setChildren(List children) {
        this.children = children;
    }

    public void setExpandFlag(String expandFlag) {
        this.expandFlag = expandFlag;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
