package net.melsalix.apiarymanager;

import android.util.SparseIntArray;

import androidx.databinding.c_2;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends c_2 {
  static {
    new SparseIntArray(0);
  }

  public DataBinderMapperImpl() {
  }

  /**
   * Returns a list with one entry, the base-adapters mapper from the data binding library.
   */
  @Override
  public List<c_2> a() {
    ArrayList<c_2> result = new ArrayList<c_2>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
