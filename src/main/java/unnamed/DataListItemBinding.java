/*
 * Binds one data list row with no binding variables. The constructor finds every view of the row
 * by id and passes them to ActivityBinding. It then gives the twenty inherited labels title and
 * value names in pairs and exposes the logo as the select box. The binding overrides report
 * nothing pending and accept no variables, so all row content is set directly on the views.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.cyralia.mas.R;
import com.cyralia.mas.ui.custom.Itv;

/**
 * Binding of data_list_item: each item row holds a title label and a value label, in that order,
 * and the logo is the row's select box.
 */
public class DataListItemBinding extends ActivityBinding {
    public final Itv titleOne;
    public final Itv valueOne;
    public final Itv titleTwo;
    public final Itv valueTwo;
    public final Itv titleThree;
    public final Itv valueThree;
    public final Itv titleFour;
    public final Itv valueFour;
    public final Itv titleFive;
    public final Itv valueFive;
    public final Itv titleSix;
    public final Itv valueSix;
    public final Itv titleSeven;
    public final Itv valueSeven;
    public final Itv titleEight;
    public final Itv valueEight;
    public final Itv titleNine;
    public final Itv valueNine;
    public final Itv titleTen;
    public final Itv valueTen;
    public final AppCompatImageView checkBox;

    public DataListItemBinding(View root, @Nullable DataBindingComponent component) {
        // The arguments follow ActivityBinding's parameter order: root, logo, icon, ten items,
        // twenty labels, then divider. Reordering them would bind views to the wrong fields or
        // fail the casts.
        super(component, root,
                find(root, R.id.root),
                find(root, R.id.logo),
                find(root, R.id.icon),
                find(root, R.id.itemOne),
                find(root, R.id.itemTwo),
                find(root, R.id.itemThree),
                find(root, R.id.itemFour),
                find(root, R.id.itemFive),
                find(root, R.id.itemSix),
                find(root, R.id.itemSeven),
                find(root, R.id.itemEight),
                find(root, R.id.itemNine),
                find(root, R.id.itemTen),
                find(root, R.id.labelOne),
                find(root, R.id.labelTwo),
                find(root, R.id.labelThree),
                find(root, R.id.labelFour),
                find(root, R.id.labelFive),
                find(root, R.id.labelSix),
                find(root, R.id.labelSeven),
                find(root, R.id.labelEight),
                find(root, R.id.labelNine),
                find(root, R.id.labelTen),
                find(root, R.id.labelEleven),
                find(root, R.id.labelTwelve),
                find(root, R.id.labelThirteen),
                find(root, R.id.labelFourteen),
                find(root, R.id.labelFifteen),
                find(root, R.id.labelSixteen),
                find(root, R.id.labelSeventeen),
                find(root, R.id.labelEighteen),
                find(root, R.id.labelNineteen),
                find(root, R.id.labelTwenty),
                find(root, R.id.divider));
        setRootTag(root);
        // Pair N takes label 2N-1 as its title and label 2N as its value, so pair four is labels
        // seven and eight.
        titleOne = labelOne;
        valueOne = labelTwo;
        titleTwo = labelThree;
        valueTwo = labelFour;
        titleThree = labelFive;
        valueThree = labelSix;
        titleFour = labelSeven;
        valueFour = labelEight;
        titleFive = labelNine;
        valueFive = labelTen;
        titleSix = labelEleven;
        valueSix = labelTwelve;
        titleSeven = labelThirteen;
        valueSeven = labelFourteen;
        titleEight = labelFifteen;
        valueEight = labelSixteen;
        titleNine = labelSeventeen;
        valueNine = labelEighteen;
        titleTen = labelNineteen;
        valueTen = labelTwenty;
        // checkBox and logo name the same view.
        checkBox = logo;
    }

    /**
     * The unchecked cast lets each call return the type its receiving parameter expects. A view of
     * another type fails with ClassCastException where the result is used, and an absent id yields
     * null from findViewById.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        return (T) root.findViewById(id);
    }

    @Override
    protected void executeBindings() {
    }

    /**
     * Nothing is ever pending, since executeBindings has no work.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returning false tells the data binding framework that the variable was not handled.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }
}
