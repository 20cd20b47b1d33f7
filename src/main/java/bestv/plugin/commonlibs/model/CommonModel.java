/*
 * Gson fills code and error, while the two-argument constructor builds replies locally, such as
 * the code -1 failure replies the tests check.
 */
package bestv.plugin.commonlibs.model;

/**
 * The base of every reply model: code 0 is success, any other code comes with an error text.
 */
public class CommonModel {
    public int code;
    public String error;

    public CommonModel() {
    }

    public CommonModel(int code, String error) {
        this.code = code;
        this.error = error;
    }
}
