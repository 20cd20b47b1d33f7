// Stand-in for the AndroidPicker wheel picker library, which no registry here serves: only the members this project calls.
package cn.qqtheme.framework.entity;

import java.util.List;

/**
 * An item of the first wheel of a linkage picker.
 */
public interface LinkageFirst<Snd> {

    Object getId();

    String getName();

    List<Snd> getSeconds();
}
