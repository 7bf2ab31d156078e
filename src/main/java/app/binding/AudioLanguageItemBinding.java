/*
 * Declares the data-binding class for one audio-language list row. It holds the row's divider,
 * radio button and language-name views, plus the language, position, selected index and selection
 * callback that the abstract setters fill in. The static inflate methods build an instance from
 * the audio_language_adapter_item layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources3.ResourceIds;

import com.seltetor.now.android.model.player.AudioLanguage;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class AudioLanguageItemBinding extends ViewDataBinding {

    public final View divider;
    public final RadioButton radioButton;
    public final TextView languageName;

    /**
     * The callback takes an AudioLanguage and an Integer and returns kotlin Unit, so a Kotlin
     * two-argument lambda can be passed straight in.
     */
    protected Function2<AudioLanguage, Integer, Unit> onLanguageSelected;

    protected AudioLanguage audioLanguage;

    protected Integer position;

    protected Integer selectedIndex;

    protected AudioLanguageItemBinding(Object bindingComponent, View root, int localFieldCount,
                                       View divider, RadioButton radioButton, TextView languageName) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.radioButton = radioButton;
        this.languageName = languageName;
    }

    public abstract void setAudioLanguage(AudioLanguage audioLanguage);

    public abstract void setPosition(Integer position);

    public abstract void setSelectedIndex(Integer index);

    public abstract void setOnLanguageSelected(Function2<AudioLanguage, Integer, Unit> onLanguageSelected);

    /**
     * Uses the binding component set as default on DataBindingUtil. In the four-argument overload,
     * the cast throws ClassCastException if the layout produces a binding of another class.
     */
    public static AudioLanguageItemBinding inflate(LayoutInflater inflater,
                                                   ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AudioLanguageItemBinding inflate(LayoutInflater inflater,
                                                   ViewGroup root, boolean attachToRoot, Object component) {
        return (AudioLanguageItemBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds.audio_language_adapter_item, root, attachToRoot, component);
    }
}
