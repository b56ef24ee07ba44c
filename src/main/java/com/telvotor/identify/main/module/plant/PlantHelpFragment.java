/*
 * Screen that lists plant help entries in a RecyclerView under a toolbar. The constructor wires a
 * PlantViewModel to this fragment's own store. onCreateView binds the views and sets up the list,
 * onViewCreated observes the result data and starts loading, and item clicks navigate to a detail
 * screen.
 */
package com.telvotor.identify.main.module.plant;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.telvotor.identify.base.ui.AIToolBar;
import com.talnorix.flowers.garden.R;
import com.tencent.bugly.crashreport.CrashReport;

import exception.NavigationException;

import observer.ObserverWrapper;

import ui.BaseFragment;
import ui.PlantHelpAdapter;
import ui.ResultCallback;
import ui.SpaceItemDecoration;
import ui.ToPlantDetailAction;
import ui.LoadPlantsAction;

import util.AppUtils;

import binding.ViewBinder;

import kotlin.Lazy;
import kotlin.Unit;

import databinding.FragmentPlantHelpBinding;

import analytics.Analytics;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import viewmodel.Styleable;

public final class PlantHelpFragment extends BaseFragment {

    public static final int defaultIndex = 0;

    public FragmentPlantHelpBinding viewBinding;

    public final PlantHelpAdapter adapter;
    public View rootView;

    public final ViewModelLazy viewModel;

    /**
     * Each helper built here is only invoked when the view model is first needed, which can happen
     * after construction.
     */
    public PlantHelpFragment() {
        super();
        // The owner chain ends at this fragment itself, so the view model lives in this fragment's
        // ViewModelStore.
        Lazy ownerLazy = ViewBinder.lazy(3, new StoreOwnerProvider(new ParentFragmentProvider(this)));
        // The store getter, the extras getter and the factory getter all read the same ownerLazy.
        // The factory getter also receives this fragment as a fallback factory source.
        viewModel = Styleable.viewModels(this, Reflection.getOrCreateKotlinClass(PlantViewModel.class), new ViewModelStoreGetter(ownerLazy), new CreationExtrasGetter(ownerLazy), new ViewModelFactoryGetter(this, ownerLazy));
        // The adapter exists before any view, so onCreateView can attach it directly.
        adapter = new PlantHelpAdapter(new ItemClickListener());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the container is not used, and layout params come from the
        // layout itself.
        View view = inflater.inflate(R.layout.ai_fragment_palnt_help, null, false);
        // id of the child being looked up, reported when it is missing
        int missingId = R.id.ai_rv;
        RecyclerView aiRv = (RecyclerView) ViewBindings.findChildViewById(view, R.id.ai_rv);
        if (aiRv != null) {
            // missingId is moved forward before each lookup, so if a lookup fails the exception
            // names the first child that was missing.
            missingId = R.id.ai_toolbar;
            final AIToolBar aiToolbar = (AIToolBar) ViewBindings.findChildViewById(view, R.id.ai_toolbar);
            if (aiToolbar != null) {
                missingId = R.id.fail_layout_stub;
                ViewStub failLayoutStub = (ViewStub) ViewBindings.findChildViewById(view, R.id.fail_layout_stub);
                if (failLayoutStub != null) {
                    // The binding is built only when the RecyclerView, toolbar and fail stub are
                    // all present. If any of them is missing, control falls through to the
                    // exception below.
                    viewBinding = new FragmentPlantHelpBinding((ConstraintLayout) view, aiRv, aiToolbar, failLayoutStub, 2);
                    aiToolbar.setBackBtnImage(R.drawable.ai_back);
                    aiToolbar.setTitle(R.string.ai_plant_help);
                    // Back closes the whole activity rather than popping a back stack. If the
                    // fragment is already detached, getActivity is null and nothing happens.
                    aiToolbar.setBackListener(new Function1() {
                        @Override
                        public final Object invoke(Object it) {
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                            return Unit.INSTANCE;
                        }
                    });

                    aiToolbar.updateStatusBarHeight();

                    RecyclerView recyclerView = (RecyclerView) this.viewBinding.recyclerView;
                    // Vertical list in normal order, spaced by a 14 dp item decoration converted
                    // to pixels for this context.
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false /* reverseLayout */));
                    recyclerView.setAdapter(adapter);
                    recyclerView.addItemDecoration(new SpaceItemDecoration(AppUtils.dp2px(recyclerView.getContext(), 14)));
                    return this.viewBinding.root;
                }
            }
        }
        // Reached only when a required child is absent. The message includes the resource name of
        // missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Logs the show event on every resume, including a return from another screen, not only on
        // first display.
        Analytics.logEvent("show", "pp_show", "pp_show");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Observing with the view lifecycle owner stops delivery when the view is destroyed while
        // the fragment stays alive.
        LiveData resultLiveData = (MutableLiveData) ((PlantViewModel) viewModel.getValue()).resultLiveData.getValue();
        resultLiveData.observe(getViewLifecycleOwner(), new ObserverWrapper(4, new ResultCallback(this)));
        PlantViewModel plantViewModel = (PlantViewModel) viewModel.getValue();
        // Loading starts after the observer is registered, so results posted by the load reach
        // ResultCallback.
        AppUtils.launch(ViewBinder.viewModelScope(plantViewModel), null, new LoadPlantsAction(plantViewModel, null), 3);
    }

    /**
     * Adapter click callback. It receives the clicked item's id as a Number and opens that item's
     * detail screen.
     */
    private final class ItemClickListener extends Lambda implements Function1 {
        public ItemClickListener() {
            super(1);
        }

        @Override
        public final Object invoke(Object value) {
            long id = ((Number) value).longValue();
            Analytics.logEvent("click", "pc_click", "pc_click");

            // findNavController throws IllegalStateException when no NavController is found, and
            // navigate throws when the action is not valid from the current destination. Either
            // error is reported to Bugly as a NavigationException instead of crashing.
            try {
                NavHostFragment.findNavController(PlantHelpFragment.this).navigate(new ToPlantDetailAction(id));
            } catch (Exception e) {
                CrashReport.postCatchedException(new NavigationException("nav_to_detail", e));
            }
            return Unit.INSTANCE;
        }
    }
}
