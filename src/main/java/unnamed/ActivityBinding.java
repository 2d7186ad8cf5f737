/*
 * Holds the views of one data-binding layout: a ConstraintLayout root, two image views, ten
 * LinearLayout items, twenty Itv labels and a divider view. The constructor receives every view
 * already looked up and stores each one in a public final field. Callers then read views straight
 * from these fields instead of searching the hierarchy. The class is abstract, so an instance
 * comes from a subclass that supplies the views, and no field changes after construction.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.cyralia.mas.ui.custom.Itv;

public abstract class ActivityBinding extends ViewDataBinding
{

    /**
     * Typed root of the layout; it is filled from the constructor's root1 argument, not from the
     * plain View passed to the superclass.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final AppCompatImageView logo;
    @NonNull
    public final AppCompatImageView icon;
    /**
     * The ten LinearLayout items, itemOne to itemTen, follow the icon in both field order and
     * parameter order.
     */
    @NonNull
    public final LinearLayout itemOne;
    @NonNull
    public final LinearLayout itemTwo;
    @NonNull
    public final LinearLayout itemThree;
    @NonNull
    public final LinearLayout itemFour;
    @NonNull
    public final LinearLayout itemFive;
    @NonNull
    public final LinearLayout itemSix;
    @NonNull
    public final LinearLayout itemSeven;
    @NonNull
    public final LinearLayout itemEight;
    @NonNull
    public final LinearLayout itemNine;
    @NonNull
    public final LinearLayout itemTen;
    @NonNull
    public final Itv labelOne;
    @NonNull
    public final Itv labelTwo;
    @NonNull
    public final Itv labelThree;
    @NonNull
    public final Itv labelFour;
    @NonNull
    public final Itv labelFive;
    /**
     * Declared between labelFive and labelSix but filled from the constructor's last parameter, so
     * the parameter order and the declaration order differ here.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final Itv labelSix;
    @NonNull
    public final Itv labelSeven;
    @NonNull
    public final Itv labelEight;
    @NonNull
    public final Itv labelNine;
    @NonNull
    public final Itv labelTen;
    @NonNull
    public final Itv labelEleven;
    @NonNull
    public final Itv labelTwelve;
    @NonNull
    public final Itv labelThirteen;
    @NonNull
    public final Itv labelFourteen;
    @NonNull
    public final Itv labelFifteen;
    @NonNull
    public final Itv labelSixteen;
    @NonNull
    public final Itv labelSeventeen;
    @NonNull
    public final Itv labelEighteen;
    @NonNull
    public final Itv labelNineteen;
    @NonNull
    public final Itv labelTwenty;


    /**
     * Views arrive in a fixed positional order: the binding component and inflated root, then the
     * typed root, logo, icon, the ten items, the twenty labels, and the divider last. A subclass
     * must pass them in exactly this order.
     */
    public ActivityBinding(Object bindingComponent, View root,
                           ConstraintLayout root1,
                           AppCompatImageView logo,
                           AppCompatImageView icon,
                           LinearLayout itemOne,
                           LinearLayout itemTwo,
                           LinearLayout itemThree,
                           LinearLayout itemFour,
                           LinearLayout itemFive,
                           LinearLayout itemSix,
                           LinearLayout itemSeven,
                           LinearLayout itemEight,
                           LinearLayout itemNine,
                           LinearLayout itemTen,
                           Itv labelOne,
                           Itv labelTwo,
                           Itv labelThree,
                           Itv labelFour,
                           Itv labelFive,
                           Itv labelSix,
                           Itv labelSeven,
                           Itv labelEight,
                           Itv labelNine,
                           Itv labelTen,
                           Itv labelEleven,
                           Itv labelTwelve,
                           Itv labelThirteen,
                           Itv labelFourteen,
                           Itv labelFifteen,
                           Itv labelSixteen,
                           Itv labelSeventeen,
                           Itv labelEighteen,
                           Itv labelNineteen,
                           Itv labelTwenty,
                           View divider)
    {
        // The third ViewDataBinding argument is the count of local observable field bindings;
        // passing 0 means this binding registers none.
        super(bindingComponent, root, 0);
        // The plain root goes to the superclass and the typed root1 goes to this field; they are
        // separate arguments and nothing here checks that they are the same view.
        this.root = root1;
        this.logo = logo;
        this.icon = icon;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.itemFive = itemFive;
        this.itemSix = itemSix;
        this.itemSeven = itemSeven;
        this.itemEight = itemEight;
        this.itemNine = itemNine;
        this.itemTen = itemTen;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.labelNine = labelNine;
        this.labelTen = labelTen;
        this.labelEleven = labelEleven;
        this.labelTwelve = labelTwelve;
        this.labelThirteen = labelThirteen;
        this.labelFourteen = labelFourteen;
        this.labelFifteen = labelFifteen;
        this.labelSixteen = labelSixteen;
        this.labelSeventeen = labelSeventeen;
        this.labelEighteen = labelEighteen;
        this.labelNineteen = labelNineteen;
        this.labelTwenty = labelTwenty;
        this.divider = divider;
    }
}
