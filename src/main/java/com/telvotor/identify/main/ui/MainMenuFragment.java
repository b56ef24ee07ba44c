/*
 * Builds the main menu screen. onCreateView inflates the layout, checks that twenty-one child
 * views exist, and keeps the root plus nine of them in a MainMenuBinding. It then gives eight
 * containers click listeners, each built from this fragment and an index. onViewCreated styles the
 * toolbar from that same binding, so it depends on onCreateView having run first. The static
 * navigateToCamera is the shared path the camera callback classes use to reach the camera
 * destination with a type number; any navigation error becomes a crash report instead of an
 * exception.
 */
package com.telvotor.identify.main.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewbinding.ViewBindings;

import com.telvotor.identify.base.ui.AIToolBar;
import com.talnorix.flowers.garden.R;
import com.tencent.bugly.crashreport.CrashReport;

import d8.NavException;

import j8.BackClickListener;
import j8.CameraClickListener;
import j8.CameraNavDirections;
import j8.PermissionClickListener;

import kotlin.jvm.internal.Intrinsics;

import l7.BaseFragment;

import o8.MainMenuBinding;
import o8.MainMenuHelper;

public final class MainMenuFragment extends BaseFragment {

    public static final int DEFAULT_VALUE = 0;

    public PopupWindow popupWindow;

    public MainMenuHelper helper;

    /**
     * Assigned in onCreateView only after all twenty-one lookups succeed. onViewCreated reads it
     * and throws if it is still null.
     */
    public MainMenuBinding viewBinding;

    // Opens the camera screen for the given recognition type; navigation failures are reported, not thrown.
    public static final void navigateToCamera(MainMenuFragment fragment, int cameraType) {
        // findNavController throws IllegalStateException when the fragment has no NavController.
        // navigate throws IllegalArgumentException when the current destination has no route to
        // the target. Both land in the catch, so the caller's tap just has no visible effect.
        try {
            NavHostFragment.findNavController(fragment).navigate(new CameraNavDirections(cameraType));
        } catch (Exception e) {
            // NavException wraps the cause with a tag. Crash reports can then tell this failure
            // from the plant helper and ranging ones, which post their own tags.
            CrashReport.postCatchedException(new NavException("nav_to_camera", e));
        }
    }

    /**
     * Returns the inflated root only when every required child exists. If any is absent, the
     * method ends in a NullPointerException naming that view, so no listener is attached to a
     * partial layout.
     */
    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // Kotlin parameter check: a null inflater throws at once, and the error names the
        // parameter inflater.
        Intrinsics.checkNotNullParameter(layoutinflater, "inflater");
        // Given no parent and attachToRoot false, the view comes back unattached for the fragment
        // machinery to add. Root layout attributes are not resolved against a container.
        View view = layoutinflater.inflate(R.layout.ai_fragment_main_menu, null, false);
        // missingId always holds the ID being looked up. When a lookup returns null, the exception at the
        // end names exactly that view. Lookups run in this fixed order, so only the first missing
        // view is reported.
        int missingId = R.id.ai_animal_classify;
        // findChildViewById searches the descendants of view. The cast assumes the element with
        // this ID is a ConstraintLayout; any other type throws ClassCastException.
        ConstraintLayout aiAnimalClassify = (ConstraintLayout) ViewBindings.findChildViewById(view, missingId);
        if (aiAnimalClassify != null) {
            missingId = R.id.ai_dishes_classify;
            ConstraintLayout aiDishesClassify = (ConstraintLayout) ViewBindings.findChildViewById(view, missingId);
            if (aiDishesClassify != null) {
                missingId = R.id.ai_dishes_text;
                // This text view and the other text and icon views below are only checked for
                // presence. They are not passed to MainMenuBinding, yet a missing one still aborts
                // the inflate.
                TextView aiDishesText = (TextView) ViewBindings.findChildViewById(view, missingId);
                if (aiDishesText != null) {
                    missingId = R.id.ai_fruits;
                    ConstraintLayout aiFruits = (ConstraintLayout) ViewBindings.findChildViewById(view, missingId);
                    if (aiFruits != null) {
                        missingId = R.id.ai_multi_classify;
                        ConstraintLayout aiMultiClassify = (ConstraintLayout) ViewBindings.findChildViewById(view, missingId);
                        if (aiMultiClassify != null) {
                            missingId = R.id.ai_object_classify;
                            ConstraintLayout aiObjectClassify = (ConstraintLayout) ViewBindings.findChildViewById(view, missingId);
                            if (aiObjectClassify != null) {
                                missingId = R.id.ai_object_ranging;
                                ConstraintLayout aiObjectRanging = (ConstraintLayout) ViewBindings.findChildViewById(view, missingId);
                                if (aiObjectRanging != null) {
                                    missingId = R.id.ai_oc_text;
                                    TextView aiOcText = (TextView) ViewBindings.findChildViewById(view, missingId);
                                    if (aiOcText != null) {
                                        missingId = R.id.ai_plant_classify;
                                        ConstraintLayout aiPlantClassify = (ConstraintLayout) ViewBindings.findChildViewById(view, missingId);
                                        if (aiPlantClassify != null) {
                                            missingId = R.id.ai_plant_desc;
                                            AppCompatTextView aiPlantDesc = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
                                            if (aiPlantDesc != null) {
                                                missingId = R.id.ai_plant_help;
                                                ConstraintLayout aiPlantHelp = (ConstraintLayout) ViewBindings.findChildViewById(view, missingId);
                                                if (aiPlantHelp != null) {
                                                    missingId = R.id.ai_plant_help_desc;
                                                    AppCompatTextView aiPlantHelpDesc = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
                                                    if (aiPlantHelpDesc != null) {
                                                        missingId = R.id.ai_plant_help_text;
                                                        AppCompatTextView aiPlantHelpText = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
                                                        if (aiPlantHelpText != null) {
                                                            missingId = R.id.ai_plant_text;
                                                            AppCompatTextView aiPlantText = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
                                                            if (aiPlantText != null) {
                                                                missingId = R.id.ai_toolbar;
                                                                // Must be an AIToolBar, because onViewCreated later
                                                                // calls its status bar, title and button setters
                                                                // through binding.aiToolbar.
                                                                AIToolBar aiToolbar = (AIToolBar) ViewBindings.findChildViewById(view, missingId);
                                                                if (aiToolbar != null) {
                                                                    missingId = R.id.animal_classify_ic;
                                                                    ImageView animalClassifyIc = (ImageView) ViewBindings.findChildViewById(view, missingId);
                                                                    if (animalClassifyIc != null) {
                                                                        missingId = R.id.dishes_classify_iv;
                                                                        ImageView dishesClassifyIv = (ImageView) ViewBindings.findChildViewById(view, missingId);
                                                                        if (dishesClassifyIv != null) {
                                                                            missingId = R.id.fruits_ic;
                                                                            ImageView fruitsIc = (ImageView) ViewBindings.findChildViewById(view, missingId);
                                                                            if (fruitsIc != null) {
                                                                                missingId = R.id.multi_classify_ic;
                                                                                ImageView multiClassifyIc = (ImageView) ViewBindings.findChildViewById(view, missingId);
                                                                                if (multiClassifyIc != null) {
                                                                                    missingId = R.id.object_classify_ic;
                                                                                    ImageView objectClassifyIc = (ImageView) ViewBindings.findChildViewById(view, missingId);
                                                                                    if (objectClassifyIc != null) {
                                                                                        missingId = R.id.ranging_classify_ic;
                                                                                        ImageView rangingClassifyIc = (ImageView) ViewBindings.findChildViewById(view, missingId);
                                                                                        if (rangingClassifyIc != null) {
                                                                                            // Reached only when all twenty-one lookups
                                                                                            // succeeded. The root is cast to ConstraintLayout,
                                                                                            // so the layout's top element must be one. Only the
                                                                                            // eight clickable containers and the toolbar are
                                                                                            // kept; the other twelve views are dropped.
                                                                                            viewBinding = new MainMenuBinding((ConstraintLayout) view, aiAnimalClassify, aiDishesClassify, aiFruits, aiMultiClassify, aiObjectClassify, aiObjectRanging, aiPlantClassify, aiPlantHelp, aiToolbar);

                                                                                            // The eight cards get CameraClickListener or
                                                                                            // PermissionClickListener with index 0 to 3. The
                                                                                            // class and index together are all that set the
                                                                                            // listeners apart. The toolbar's right button later
                                                                                            // takes CameraClickListener index 4.
                                                                                            aiObjectClassify.setOnClickListener(new CameraClickListener(this, 0));
                                                                                            MainMenuBinding binding = viewBinding;
                                                                                            // viewBinding is re-read and null-checked before
                                                                                            // each use. A null at any step leaves the chain and
                                                                                            // reaches the uninitialized-property throw below
                                                                                            // rather than a plain NullPointerException.
                                                                                            if (binding != null) {
                                                                                                binding.aiPlantHelp.setOnClickListener(new PermissionClickListener(this, 0));
                                                                                                binding = viewBinding;
                                                                                                if (binding != null) {
                                                                                                    binding.aiObjectRanging.setOnClickListener(new CameraClickListener(this, 1));
                                                                                                    binding = viewBinding;
                                                                                                    if (binding != null) {
                                                                                                        binding.aiMultiClassify.setOnClickListener(new PermissionClickListener(this, 1));
                                                                                                        binding = viewBinding;
                                                                                                        if (binding != null) {
                                                                                                            binding.aiFruits.setOnClickListener(new CameraClickListener(this, 2));
                                                                                                            binding = viewBinding;
                                                                                                            if (binding != null) {
                                                                                                                binding.aiAnimalClassify.setOnClickListener(new PermissionClickListener(this, 2));
                                                                                                                binding = viewBinding;
                                                                                                                if (binding != null) {
                                                                                                                    binding.aiPlantClassify.setOnClickListener(new CameraClickListener(this, 3));
                                                                                                                    binding = viewBinding;
                                                                                                                    if (binding != null) {
                                                                                                                        binding.aiDishesClassify.setOnClickListener(new PermissionClickListener(this, 3));
                                                                                                                        binding = viewBinding;
                                                                                                                        if (binding != null) {
                                                                                                                            // Success path: the binding's root view is handed
                                                                                                                            // back to the fragment system.
                                                                                                                            return binding.rootView;
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            // Kotlin lateinit check: it throws
                                                                                            // UninitializedPropertyAccessException naming
                                                                                            // viewBinding. The throw null after it is never
                                                                                            // reached, because this call always throws.
                                                                                            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                                                                                            throw null;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Only reached after a lookup returned null. Example: if the layout lacks ai_fruits, the
        // first three lookups succeed and missingId was last set to R.id.ai_fruits.
        // getResourceName turns that into its package:id/ai_fruits form for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Only delegates to BaseFragment's onCreate; no state is set here.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Configures the toolbar using the viewBinding that onCreateView set. If it is null, the
     * lateinit check at the end throws and none of the toolbar calls run.
     */
    @Override
    public void onViewCreated(View view) {
        // A null view throws immediately, and the error names the parameter view.
        Intrinsics.checkNotNullParameter(view, "view");
        MainMenuBinding binding = viewBinding;
        if (binding != null) {
            AIToolBar toolbar = binding.aiToolbar;
            toolbar.updateStatusBarHeight();
            // defaultFromStyle with BOLD gives the system default font in bold. The Kotlin check
            // throws if the result is null, so setTitleTypeFace never receives null.
            Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            Intrinsics.checkNotNullExpressionValue(typeface, "defaultFromStyle(Typeface.BOLD)");
            toolbar.setTitleTypeFace(typeface);
            // The title string comes from the app_name entry of a second R class, not the R class
            // used for this layout, its IDs and its drawables.
            toolbar.setTitle(com.umeng.umzid.R.string.app_name);
            // The back button slot gets its own image here. Its tap is handled by the
            // BackClickListener set next.
            toolbar.setBackBtnImage(R.drawable.ai_icon_sub_vip);

            toolbar.setBackListener(new BackClickListener(this));

            toolbar.setRightButtonImage(R.drawable.ai_icon_more);
            // The right button is made visible before its listener is set. The listener reuses
            // CameraClickListener with index 4, a value none of the menu cards uses.
            toolbar.setRightButtonVisible(true);
            toolbar.setRightButtonListener(new CameraClickListener(this, 4));

            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        throw null;
    }
}
