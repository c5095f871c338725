/*
 * A data-binding mapper that resolves no layouts itself: every binder lookup returns null, tag
 * lookups return 0 and BR id names are null. collectDependencies hands back the library's
 * base-adapters mapper instead.
 */
package net.melsalix.apiarymanager;

import android.util.SparseIntArray;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  static {
    new SparseIntArray(0);
  }

  public DataBinderMapperImpl() {
  }

  // This app has no data-binding layouts of its own: nothing to bind, map or name here.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A fresh one-element list is built on each call and holds a new base-adapters mapper, so the
    // data binding framework can consult that mapper alongside this class.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
