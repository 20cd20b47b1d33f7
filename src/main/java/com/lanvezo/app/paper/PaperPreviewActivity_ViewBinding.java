/*
 * Connects PaperPreviewActivity's annotated fields and its click handler to views in a layout, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as the
 * root. The two-argument constructor looks up each required view by id, and the quoted field or
 * method name goes into the error when a view is absent. It also sends clicks on the calendar area
 * to target.onClick through a debouncing listener.
 */
package com.lanvezo.app.paper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import bestv.plugin.commonlibs.view.CustomTitleView;
import bestv.plugin.paper.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PaperPreviewActivity_ViewBinding implements Unbinder {
  private PaperPreviewActivity target;

  /**
   * Kept so unbind can remove the click listener set on this view.
   */
  private View view2131230744;

  @UiThread
  public PaperPreviewActivity_ViewBinding(PaperPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaperPreviewActivity_ViewBinding(final PaperPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", CustomTitleView.class);
    target.pageIndexView = Utils.findRequiredViewAsType(source, R.id.preview_pager_index, "field 'pageIndexView'", TextView.class);
    target.calendarData = Utils.findRequiredViewAsType(source, R.id.text_calendar, "field 'calendarData'", TextView.class);
    target.previewPager = Utils.findRequiredViewAsType(source, R.id.preview_pager, "field 'previewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.area_calendar, "method 'onClick'");
    view2131230744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaperPreviewActivity target = this.target;
    // target doubles as the bound flag: after the first unbind it is null, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.pageIndexView = null;
    target.calendarData = null;
    target.previewPager = null;

    view2131230744.setOnClickListener(null);
    view2131230744 = null;
  }
}
