/*
 * One class in two roles chosen by variant. The view constructors build screen bindings (variant 0
 * for a ConstraintLayout screen, 1 for a ScrollView form), while the provider constructor builds a
 * factory whose get() assembles an object from the stored providers for variant 2, 3 or any other
 * value. The nine Object slots are shared by both roles, so what a slot holds depends on the
 * constructor: first is a ConstraintLayout in variant 0, a Slider in variant 1 and a provider in
 * the factory role. Each get() call resolves its providers again and builds a new object.
 */
package com.quatenia.studio;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

public final class ScreenFactory implements ParamsWrapper, Provider {
    /**
     * Selects the role; getRoot and get() branch on it, and the slot casts in each branch hold
     * only for the constructor that produced that variant.
     */
    public final int variant;
    public final Object root;
    public final Object third;
    public final Object first;
    public final Object fifth;
    public final Object second;
    public final Object eighth;
    public final Object fourth;
    public final Object sixth;
    public final Object seventh;

    /**
     * The caller chooses variant here; the four Providers fill root, first, third and fifth, and
     * the five LazyProviders fill eighth, second, fourth, sixth and seventh in that order.
     */
    public ScreenFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, LazyProvider lazyProvider, LazyProvider lazyProvider2, LazyProvider lazyProvider3, LazyProvider lazyProvider4, LazyProvider lazyProvider5, int variant) {
        this.variant = variant;
        this.root = provider;
        this.first = provider2;
        this.third = provider3;
        this.fifth = provider4;
        this.eighth = lazyProvider;
        this.second = lazyProvider2;
        this.fourth = lazyProvider3;
        this.sixth = lazyProvider4;
        this.seventh = lazyProvider5;
    }

    public ScreenFactory(ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, ProgressBar progressBar, ConstraintLayout constraintLayout2) {
        // Binding for the ConstraintLayout screen; the six text views, the progress bar and the
        // inner ConstraintLayout are spread over the slots regardless of slot names.
        this.variant = 0;
        this.root = constraintLayout;
        this.third = textView;
        this.fifth = textView2;
        this.eighth = textView3;
        this.second = textView4;
        this.fourth = textView5;
        this.sixth = textView6;
        this.seventh = progressBar;
        this.first = constraintLayout2;
    }

    public ScreenFactory(ScrollView scrollView, Slider slider, EditText editText, TextView textView, EditText editText2, TextView textView2, MaterialButton materialButton, EditText editText3, EditText editText4, TextView textView3) {
        // Binding for the ScrollView form; the slider lands in first and the three text labels in
        // third, fifth and eighth.
        this.variant = 1;
        this.root = scrollView;
        this.first = slider;
        this.second = editText;
        this.third = textView;
        this.fourth = editText2;
        this.fifth = textView2;
        this.sixth = editText3;
        this.seventh = editText4;
        this.eighth = textView3;
    }

    @Override
    public View getRoot() {
        // Variant 0 holds a ConstraintLayout root and every other variant is cast to ScrollView,
        // so this matches only the two binding constructors.
        switch (this.variant) {
            case 0:
                return (ConstraintLayout) this.root;
            default:
                return (ScrollView) this.root;
        }
    }

    @Override
    public Object get() {
        switch (this.variant) {
            case 2: {
                // Variant 2 requires root to be an ApiClipDataBuilder whose target is an
                // AppContext; that context becomes the first ComponentBuilder argument.
                Context context = ((AppContext) ((ApiClipDataBuilder) this.root).target).context;
                Object firstValue = ((LazyProvider) this.first).get();
                Object thirdValue = ((LazyProvider) this.third).get();
                Object obj = ApiClipDataBuilder.instance;
                // fifth, fourth and sixth are not resolved here but wrapped, each in an
                // ApiClipDataBuilder with 26 and then a LazyProvider, so the ComponentBuilder
                // receives deferred providers for them.
                ProviderHolder providerHolder = (ProviderHolder) this.fifth;
                ApiClipDataBuilder apiClipDataBuilder = new ApiClipDataBuilder(providerHolder, 26);
                LazyProvider lazyProvider = new LazyProvider(apiClipDataBuilder);
                Object eighthValue = ((LazyProvider) this.eighth).get();
                Object secondValue = ((LazyProvider) this.second).get();
                LazyProvider lazyProvider2 = (LazyProvider) this.fourth;
                ApiClipDataBuilder apiClipDataBuilder2 = new ApiClipDataBuilder(lazyProvider2, 26);
                LazyProvider lazyProvider3 = new LazyProvider(apiClipDataBuilder2);
                LazyProvider lazyProvider4 = (LazyProvider) this.sixth;
                ApiClipDataBuilder apiClipDataBuilder3 = new ApiClipDataBuilder(lazyProvider4, 26);
                LazyProvider lazyProvider5 = new LazyProvider(apiClipDataBuilder3);
                Object seventhValue = ((LazyProvider) this.seventh).get();
                return new ComponentBuilder(context, (com.google.android.play.core.assetpacks.l) firstValue, (com.google.android.play.core.assetpacks.h) thirdValue, lazyProvider, (ComponentDependency) eighthValue, (ModuleDependency) secondValue, lazyProvider3, lazyProvider5, (ListenerHolder) seventhValue);
            }
            case 3: {
                // Variant 3 resolves root and seven further lazy slots now, while first is wrapped
                // the same deferred way and passed as the second argument of the assetpacks.h
                // constructor.
                Object rootValue = ((LazyProvider) this.root).get();
                Object obj = ApiClipDataBuilder.instance;
                ProviderHolder providerHolder = (ProviderHolder) this.first;
                ApiClipDataBuilder apiClipDataBuilder = new ApiClipDataBuilder(providerHolder, 26);
                LazyProvider lazyProvider = new LazyProvider(apiClipDataBuilder);
                Object thirdValue = ((LazyProvider) this.third).get();
                Object fifthValue = ((LazyProvider) this.fifth).get();
                Object eighthValue = ((LazyProvider) this.eighth).get();
                Object secondValue = ((LazyProvider) this.second).get();
                Object fourthValue = ((LazyProvider) this.fourth).get();
                Object sixthValue = ((LazyProvider) this.sixth).get();
                Object seventhValue = ((LazyProvider) this.seventh).get();
                Object obj2 = com.google.android.play.core.assetpacks.h.k;
                return new com.google.android.play.core.assetpacks.h((com.google.android.play.core.assetpacks.l) rootValue, lazyProvider, (com.google.android.play.core.assetpacks.g) thirdValue, (com.google.android.play.core.assetpacks.t) fifthValue, (com.google.android.play.core.assetpacks.n) eighthValue, (com.google.android.play.core.assetpacks.o) secondValue, (com.google.android.play.core.assetpacks.p) fourthValue, (com.google.android.play.core.assetpacks.q) sixthValue, (com.google.android.play.core.assetpacks.m) seventhValue);
            }
            default: {
                // Any other variant needs root to yield an assetpacks.c and third, read through a
                // ProviderHolder, to yield a ComponentBuilder.
                Object rootValue = ((LazyProvider) this.root).get();
                Object obj = ApiClipDataBuilder.instance;
                ProviderHolder providerHolder = (ProviderHolder) this.first;
                ApiClipDataBuilder apiClipDataBuilder = new ApiClipDataBuilder(providerHolder, 26);
                LazyProvider lazyProvider = new LazyProvider(apiClipDataBuilder);
                Object thirdValue = ((ProviderHolder) this.third).get();
                PackageHolder packageHolder = (PackageHolder) ((LazyProvider) this.fifth).get();
                Object eighthValue = ((LazyProvider) this.eighth).get();
                Object secondValue = ((LazyProvider) this.second).get();
                Object fourthValue = ((LazyProvider) this.fourth).get();
                // sixth is wrapped rather than resolved and becomes the last ModuleFactory
                // argument.
                LazyProvider lazyProvider2 = (LazyProvider) this.sixth;
                ApiClipDataBuilder apiClipDataBuilder2 = new ApiClipDataBuilder(lazyProvider2, 26);
                LazyProvider lazyProvider3 = new LazyProvider(apiClipDataBuilder2);
                Object seventhValue = ((LazyProvider) this.seventh).get();
                Object obj2 = ModuleFactory.instance;
                com.google.android.play.core.assetpacks.c cVar = (com.google.android.play.core.assetpacks.c) rootValue;
                ComponentBuilder componentBuilder = (ComponentBuilder) thirdValue;
                com.google.android.play.core.assetpacks.l lVar = (com.google.android.play.core.assetpacks.l) eighthValue;
                ComponentDependency componentDependency = (ComponentDependency) secondValue;
                ModuleDependency moduleDependency = (ModuleDependency) fourthValue;
                ListenerHolder listenerHolder = (ListenerHolder) seventhValue;
                // ModuleFactory takes five arguments: the c from root, the deferred first, the
                // ComponentBuilder from third, the ModuleDependency from fourth and the deferred
                // sixth.
                return new ModuleFactory(cVar, lazyProvider, componentBuilder, moduleDependency, lazyProvider3);
            }
        }
    }
}
