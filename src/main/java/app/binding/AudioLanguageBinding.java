/*
 * Declares the data-binding holder for the audio-language layout. It exposes the language
 * RecyclerView and one nullable selected-language variable, and its static inflate methods build a
 * concrete binding from ResourceIds.fragment_audio_language. A subclass supplies
 * setSelectedLanguage and the rebind logic.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources3.ResourceIds;

public abstract class AudioLanguageBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView languageList;

    protected AudioLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.recyclerview.widget.RecyclerView languageList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.languageList = languageList;
    }

    public abstract void setSelectedLanguage(@Nullable Integer selectedLanguage);

    /**
     * Last value passed to setSelectedLanguage; it may be null, and the subclass reads it during a
     * binding pass.
     */
    @Nullable
    protected Integer mSelectedLanguage;

    /**
     * Delegates with DataBindingUtil's default component, so callers need not pass one.
     */
    public static AudioLanguageBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot,
            androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AudioLanguageBinding inflateWithComponent(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component
    ) {
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, ResourceIds.fragment_audio_language, root, attachToRoot,
            component);
    }
}
