package com.ixtefen.lr.etc.widgets.select.bottom;

/**
 * One row of a bottom select list: its id, the payload the row shows, whether it is selected,
 * its view type, the id of its parent row and its depth in a tree.
 */
public class SelectDataBean {
    public String sId;
    /**
     * The payload's class depends on the adapter: Style1DataBean for style 1 and Style2DataBean
     * for style 2.
     */
    public Object data;
    /**
     * Style 2 reads this for its single choice and keeps at most one true.
     */
    public boolean selected;
    public int dataType;
    public String parentId;
    public int level;

    public SelectDataBean(String sId, Object data, boolean selected, int dataType, String parentId, int level) {
        this.sId = sId;
        this.data = data;
        this.selected = selected;
        this.dataType = dataType;
        this.parentId = parentId;
        this.level = level;
    }
}
