/*
 * Binds one audio-language row: a radio button that is checked when the row's language id equals
 * the selected index, a text view that shows the language's display name, and a click on the root
 * that passes the row's language and position to a callback. Each setter stores its value, ORs a
 * bit into dirtyFlags and requests a rebind. executeBindings later takes and clears those bits
 * under the lock and updates only the views whose masks they hit. The bits are 0x1 for position,
 * 0x2 for the callback, 0x4 for the language, 0x8 for the selected index and 0x10 for a full
 * invalidation.
 */
package app.binding;

import androidx.annotation.Nullable;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources3.BindingIds;
import app.resources3.ViewIds;
import callback.ItemClickHandler;
import com.seltetor.now.android.model.player.AudioLanguage;

public class AudioLanguageItemBindingImpl extends AudioLanguageItemBinding implements ItemClickHandler.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Holds views that have an id but no binding expression, each keyed to its index in the mapped
     * bindings array; the divider goes to slot 3.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.divider, 3);
    }

    // views
    private final ConstraintLayout rootLayout;
    // listeners
    private final View.OnClickListener itemClickCallback;

    // bit flags of the bound values that still have to be applied
    private long dirtyFlags = -1;

    public AudioLanguageItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 4-slot array from the tagged views and viewsWithIds; the private
        // constructor reads the root from slot 0, the radio button from slot 1 and the name text
        // from slot 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts here, including the -1 the field starts with, so this returns true
        // from creation until an executeBindings pass clears the field.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. Bit 0x10 alone lies in every mask executeBindings
            // tests, so one pass rewrites the checked state, the text and the root listener;
            // pending bits 0x1 and 0x2 are dropped, but no view depends on them.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }


    @Override
    public final void onClick(int languageId, View child) {
        // The fields are read at click time rather than bind time, so a click reports the latest
        // language and position even if no rebind has run since the setter. With a null callback
        // the click does nothing.
        AudioLanguage audioLanguage = this.audioLanguage;
        Integer position = this.position;
        Function2<AudioLanguage, Integer, Unit> onLanguageSelected = this.onLanguageSelected;

        if ((onLanguageSelected) != null) {
            Unit result = onLanguageSelected.invoke(audioLanguage, position);
        }
    }

    @Override
    public void setOnLanguageSelected(Function2<AudioLanguage, Integer, Unit> onLanguageSelected) {
        this.onLanguageSelected = onLanguageSelected;
        synchronized (this) {
            // Like 0x1, bit 0x2 is in no executeBindings mask, because the callback is only read
            // inside onClick.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.onLanguageSelected);
        super.requestRebind();
    }

    @Override
    public void setAudioLanguage(AudioLanguage audioLanguage) {
        this.audioLanguage = audioLanguage;
        synchronized (this) {
            // Bit 0x4 is in both the 0x1c and 0x14 masks, so a new language rewrites both the
            // checked state and the display name.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.audioLanguage);
        super.requestRebind();
    }

    @Override
    public void setSelectedIndex(Integer selectedIndex) {
        this.selectedIndex = selectedIndex;
        synchronized (this) {
            // Bit 0x8 is only in the 0x1c mask, so a new selected index re-evaluates the radio
            // button but leaves the text alone.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.selectedIndex);
        super.requestRebind();

    }

    @Override
    public void setPosition(Integer position) {
        this.position = position;
        synchronized (this) {
            // The position is read only on click, and 0x1 is in no mask in executeBindings.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.position);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Routes a generic variable id to its typed setter. An unknown id returns false and
        // changes nothing; a value of the wrong type fails at the cast with ClassCastException.
        boolean variableSet = true;
        if (BindingIds.onLanguageSelected == variableId) {
            setOnLanguageSelected((Function2<AudioLanguage, Integer, Unit>) variable);
        }
        else if (BindingIds.audioLanguage == variableId) {
            setAudioLanguage((AudioLanguage) variable);
        }
        else if (BindingIds.selectedIndex == variableId) {
            setSelectedIndex((Integer) variable);
        }
        else if (BindingIds.position == variableId) {
            setPosition((Integer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means bits set by a concurrent setter carry over
            // to the next pass instead of being lost; the views are then updated outside the lock.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AudioLanguage audioLanguage = this.audioLanguage;
        Integer selectedIndex = this.selectedIndex;
        boolean isSelected = false;
        String audioDisplayName = null;
        int audioLanguageId = 0;

        if ((dirtyFlags & 0x1cL) != 0) {
            if (audioLanguage != null) {
                audioLanguageId = audioLanguage.getId();
            }
            // safeUnbox turns a null index into 0, and a null language leaves the id at 0, so when
            // both are unset the row counts as selected. For example, language id 3 with
            // selectedIndex 3 checks the button, while selectedIndex null (treated as 0) unchecks
            // it.
            int selectedId = ViewDataBinding.safeUnbox(selectedIndex);

            isSelected = (audioLanguageId) == (selectedId);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            if (audioLanguage != null) {
                audioDisplayName = audioLanguage.getAudioDisplayName();
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The listener is attached only on a full invalidation, which in practice is the one
            // from the constructor, so it is set once rather than on every rebind.
            this.rootLayout.setOnClickListener(this.itemClickCallback);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.radioButton, isSelected);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.languageName, audioDisplayName);
        }
    }

    private AudioLanguageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 0 means no observable fields are tracked, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
                , (View) bindings[3]
                , (RadioButton) bindings[1]
                , (TextView) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to find these views; setRootTag then associates
        // this binding with the root.
        this.rootLayout.setTag(null);
        this.radioButton.setTag(null);
        this.languageName.setTag(null);
        setRootTag(root);
        // listeners
        this.itemClickCallback = new ItemClickHandler(this, 1);
        // Runs after itemClickCallback is assigned, so the 0x10 pass it schedules has a listener
        // to put on the root.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
