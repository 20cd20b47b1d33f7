// Stand-in for the AndroidPicker wheel picker library, which no registry here serves: only the members this project calls.
package cn.qqtheme.framework.entity;

/**
 * An item of the third wheel of a linkage picker.
 */
public interface LinkageThird {

    Object getId();

    String getName();
}
