/*
 * Holds one row of the theme table, with a plain getter or setter per column and no checks.
 */
package epic.passcode.lock.datamodel;

/**
 * One row of the theme table, as DBHelper reads it.
 */
public class Theme_Detail_Item {
    private int theme_id;
    private String theme_layout;
    private String display_image;
    private String theme_url;
    /**
     * The background image bytes that Epic_SetThemeActivity stores from the download and
     * Base64-encodes when the theme is applied.
     */
    private byte[] theme_back;
    private int category_id;
    /**
     * 1 marks the theme that was applied; GetDataService inserts every row with 0.
     */
    private int select_flag;
    /**
     * 1 once the image has been downloaded; GetDataService inserts every row with 0.
     */
    private int download_flag;

    public int getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }

    public void setTheme_layout(String theme_layout) {
        this.theme_layout = theme_layout;
    }

    public String getDisplay_image() {
        return display_image;
    }

    public void setDisplay_image(String display_image) {
        this.display_image = display_image;
    }

    public String getTheme_url() {
        return theme_url;
    }

    public void setTheme_url(String theme_url) {
        this.theme_url = theme_url;
    }

    public byte[] getTheme_back() {
        // Returns the array itself, not a copy, so any change to it also changes this item.
        return theme_back;
    }

    public void setTheme_back(byte[] theme_back) {
        this.theme_back = theme_back;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getSelect_flag() {
        return select_flag;
    }

    public void setSelect_flag(int select_flag) {
        this.select_flag = select_flag;
    }

    public int getDownload_flag() {
        return download_flag;
    }

    public void setDownload_flag(int download_flag) {
        this.download_flag = download_flag;
    }
}
