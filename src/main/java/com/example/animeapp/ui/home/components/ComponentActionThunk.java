/*
 * Zero-argument callback that bundles seven unrelated computations behind one kind tag; each
 * branch casts the receiver to the type it needs and returns a value or Unit. Kinds 0 and 5 return
 * boxed ints, 1 and 2 run side effects, and 3, 4 and the default build or look up
 * kotlinx.serialization descriptors and classifiers.
 */
package com.example.animeapp.ui.home.components;

import com.example.animeapp.ui.player.DispatchLambda;
import com.example.animeapp.ui.player.VideoPlayerActivity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

import kotlinx.collections.immutable.ImmutableList;
import kotlinx.serialization.PolymorphicSerializer;
import kotlinx.serialization.descriptors.ContextAwareKt;
import kotlinx.serialization.descriptors.PolymorphicKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorImpl;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.StructureKind;
import kotlinx.serialization.internal.ObjectSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptorKt;

public final class ComponentActionThunk implements Function0 {
    public final int kind;
    public final Object receiver;

    public ComponentActionThunk(int kind, Object receiver) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // The int size is autoboxed to an Integer as the Object result.
                return ((ImmutableList) this.receiver).size();
            case 1:
                ((VideoPlayerActivity) this.receiver).finish();
                return Unit.INSTANCE;
            case 2:
                ((Function0) this.receiver).invoke();
                return Unit.INSTANCE;
            case 3:
                {
                    PolymorphicSerializer serializer;
                    // Builds an open polymorphic descriptor whose element builder is a
                    // DispatchLambda bound to the same serializer, then attaches the serializer's
                    // base class through withContext. Java evaluates arguments left to right, so
                    // the assignment inside the first argument runs before getBaseClass is read.
                    return ContextAwareKt.withContext(SerialDescriptorsKt.buildSerialDescriptor("kotlinx.serialization.Polymorphic",
                            PolymorphicKind.OPEN.INSTANCE, new SerialDescriptor[0],
                            (kotlin.jvm.functions.Function1) new DispatchLambda(5, serializer = (PolymorphicSerializer) this.receiver)), serializer.getBaseClass());
                }
            case 4:
                // Only the first KType is consulted, and an empty list throws
                // IndexOutOfBoundsException.
                return ((KType) ((ArrayList) this.receiver).get(0)).getClassifier();
            case 5:
                {
                    SerialDescriptorImpl descriptor = (SerialDescriptorImpl) this.receiver;
                    return descriptor.hashCode();
                }
            default:
                // Describes kotlin.Unit as an object kind with no type parameters, with the
                // element builder bound to the ObjectSerializer receiver.
                return SerialDescriptorsKt.buildSerialDescriptor("kotlin.Unit", StructureKind.OBJECT.INSTANCE, new SerialDescriptor[0],
                        (kotlin.jvm.functions.Function1) new DispatchLambda(7, (ObjectSerializer) this.receiver));
        }
    }
}
