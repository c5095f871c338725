/*
 * Shows the hives of the current apiary and active season as a searchable list. onCreate builds
 * one adapter with an empty list, and that adapter outlives every view. onViewCreated wires the
 * RecyclerView, starts a LoadTask keyed by the stored apiary and season ids, and attaches a search
 * watcher. The loaded items come back through onListLoaded, which fills both the adapter's
 * displayed list and its filter's source list. updateTotalHint and updateEmptyState then sync the
 * search hint and the empty-message/list visibility with the adapter's item count.
 */
package net.melsalix.apiarymanager.hive;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import apiary.storage.ApiaryDatabase;
import apiary.storage.AppPreferences;
import apiary.storage.DuplicateWarningHelper;
import apiary.storage.ListCallback;
import apiary.storage.LoadTask;

import app.dialogs.HivesListener;

import app.hive.ui.HiveFilter;
import app.hive.ui.HiveItem;
import app.hive.ui.HiveListAdapter;
import app.hive.ui.HivesView;

import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.records.RecordType;

import databinding.FragmentHivesListBinding;

public class HivesFragment extends Fragment implements HivesView, HivesListener, ListCallback {
    public ApiaryDatabase database;
    public DuplicateWarningHelper resultMessages;
    public AppPreferences preferences;
    public FragmentHivesListBinding binding;
    /**
     * Created in onCreate rather than per view, so items already loaded are shown again at once
     * when the view is recreated.
     */
    public HiveListAdapter adapter;

    public int titleSuffix;

    /**
     * Инициализация экрана.
     * @param savedInstanceState Сохранённое состояние
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Объект для доступа к базе данных
        database = ApiaryDatabase.getInstance(requireContext());
        resultMessages = new DuplicateWarningHelper(requireContext(), null);
        preferences = AppPreferences.getInstance(requireContext());
        titleSuffix = 1;
        setHasOptionsMenu(true);
        // Back always leads to the nav_info destination instead of popping this screen.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                        .navigate(R.id.nav_info, null, null);
            }
        };
        // Registered with this fragment as lifecycle owner, so the dispatcher only uses the
        // callback while the fragment is started, and drops it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
        adapter = new HiveListAdapter(new ArrayList<HiveItem>(), this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the binding by hand: each required child is looked up in turn, and id is moved
        // forward before each lookup so it names the view that turned out to be missing.
        View view = inflater.inflate(R.layout.fragment_hives_list, container, false);
        // Идентификатор последнего искомого элемента для сообщения об ошибке
        int id = R.id.fragment_hives_list;
        RecyclerView hivesList = ViewBindings.findChildViewById(view, R.id.fragment_hives_list);
        if (hivesList != null) {
            id = R.id.fragment_hives_list_empty;
            TextView emptyView = ViewBindings.findChildViewById(view, R.id.fragment_hives_list_empty);
            if (emptyView != null) {
                id = R.id.fragment_hives_searchLayout;
                TextInputLayout searchLayout = ViewBindings.findChildViewById(view,
                        R.id.fragment_hives_searchLayout);
                if (searchLayout != null) {
                    id = R.id.fragment_hives_searchText;
                    TextInputEditText searchText = ViewBindings.findChildViewById(view,
                            R.id.fragment_hives_searchText);
                    if (searchText != null) {
                        id = R.id.loading_progress;
                        ContentLoadingProgressBar loadingProgress = ViewBindings
                                .findChildViewById(view, R.id.loading_progress);
                        if (loadingProgress != null) {
                            binding = new FragmentHivesListBinding((ConstraintLayout) view, hivesList, emptyView,
                                    searchLayout, searchText, loadingProgress);
                            return binding.getRoot();
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if the search field is absent, id
        // was last set to fragment_hives_searchText and the exception names that resource.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so no view is held after it is torn down. onListLoaded checks for null because
        // the load can finish after this point.
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.top_menu_add) {
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                    .navigate(R.id.nav_hive_info, null, null);
        }
        // Returns false even after navigating, so the event is not reported as consumed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Управляем видимостью сообщения "Список пчелиных семей пуст" и списка семей.
        updateEmptyState();
    }

    /**
     * Добавляем загруженные записи в список.
     */
    @Override
    public void onListLoaded(List<HiveItem> items) {
        // A null result is ignored, which leaves the current list, progress bar and hint
        // unchanged.
        if (items != null) {
            HiveListAdapter adapter = this.adapter;
            // The filter keeps its own full copy in items, separate from the displayed hives.
            // Both are replaced together so a later search runs over the new items rather than
            // stale ones.
            adapter.visibleItems.clear();
            adapter.visibleItems.addAll(items);
            HiveFilter filter = adapter.hiveFilter;
            filter.items.clear();
            filter.items.addAll(items);
            // Redraws the whole list because both lists were replaced outright rather than changed
            // item by item.
            adapter.notifyDataSetChanged();
            // The user may have left before the load ended; the next view loads the list again.
            if (binding == null) return;
            ((ContentLoadingProgressBar) binding.loadingProgress).setVisibility(View.GONE);
            // Runs after the adapter is filled, so the hint reports the new count.
            updateTotalHint();
            // Управляем видимостью сообщения "Список пчелиных семей пуст" и списка семей.
            updateEmptyState();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ((RecyclerView) binding.hivesList).setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        ((RecyclerView) binding.hivesList).setVisibility(View.GONE);
        // The result does not come back here but through onListLoaded on this fragment. Preference
        // keys that are absent are passed as -1.
        new LoadTask(
                database,
                preferences.prefs.getInt("currentApiaryId", -1),
                preferences.prefs.getInt("activeSeasonId", -1),
                this
        ).execute(RecordType.HIVES);
        ((RecyclerView) binding.hivesList).setAdapter(adapter);
        // Called before the load has finished, so on a first visit the hint shows the count of the
        // still-empty adapter.
        updateTotalHint();
        ((TextInputEditText) binding.searchText).addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                // Each keystroke refilters from the filter's own copy of the items. The hint and
                // empty state are not recomputed here.
                adapter.hiveFilter.filter(sequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // On a first visit the adapter is still empty, so this shows the empty message and keeps
        // the list hidden until onListLoaded runs.
        updateEmptyState();
    }

    /**
     * Puts the adapter's current item count into the search field's hint through a format string.
     * The binding must be non-null when this is called.
     */
    public final void updateTotalHint() {
        ((TextInputLayout) binding.searchLayout).setHint(getString(R.string.fragment_hives_totalTitle, adapter.getItemCount()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem menuItem = menu.findItem(R.id.top_menu_add);
        menuItem.setTitle(R.string.add_newHive);
    }
    /**
     * Picks one of two views: zero items shows the empty message and hides the list, and any count
     * of one or more does the reverse. For example, a load of 3 hives makes the list visible and
     * the message gone.
     */
    public final void updateEmptyState() {
        if (adapter.getItemCount() < 1) {
            ((TextView) binding.emptyView).setVisibility(View.VISIBLE);
            ((RecyclerView) binding.hivesList).setVisibility(View.GONE);
        } else {
            ((TextView) binding.emptyView).setVisibility(View.GONE);
            ((RecyclerView) binding.hivesList).setVisibility(View.VISIBLE);
        }
    }
}
