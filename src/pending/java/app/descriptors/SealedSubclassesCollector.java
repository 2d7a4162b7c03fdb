/*
 * Gathers the classes that InheritanceChecks.isSubclassOf accepts as subclasses of a given sealed
 * class, by scanning declaration scopes. getSealedSubclasses picks the scopes: an optional M_2
 * container found from the class, then the class's own inner-classes scope every time.
 * collectSealedSubclasses walks one scope and, when asked, each found class's inner scope in turn.
 * All results go into one shared LinkedHashSet, so a class reached twice is kept once. The set is
 * then handed, together with SealedSubclassComparator, to pc.E_2.X0.
 */
package app.descriptors;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

import Sc.D_2;
import Sc.M_2;
import Sc.k0_2;

public final class SealedSubclassesCollector extends AbstractSubclassCollector {

    public static final SealedSubclassesCollector INSTANCE = new SealedSubclassesCollector();

    /**
     * Adds each qualifying class found in memberScope to the caller's set. Only Sc.e_2
     * declarations are considered. The recursion follows class nesting, so its depth equals how
     * deeply classes are nested in the scope.
     */
    public static final void collectSealedSubclasses(Sc.e_2 classDescriptor, LinkedHashSet set, Cd.k_2 memberScope, boolean recursive) {
        for (Sc.m_2 declarationDescriptor : (Collection<Sc.m_2>) Cd.n_2.a_2.a(memberScope, Cd.d_2.t, null, 2, null)) {
            Sc.e_2 candidate = null;
            if (declarationDescriptor instanceof Sc.e_2) {
                // When q0() is false the declaration itself is the candidate. Otherwise the class
                // is looked up again by name in the same scope, and a k0_2 result is replaced by
                // its z().
                if (!((Sc.e_2) declarationDescriptor).q0()) {
                    candidate = (Sc.e_2) declarationDescriptor;
                } else {
                    rd.f_2 name = ((Sc.e_2) declarationDescriptor).getName();
                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                    Sc.h_2 contributedClassifier = memberScope.e(name, ad.d_2.WHEN_GET_ALL_DESCRIPTORS);
                    if (contributedClassifier instanceof Sc.e_2) {
                        candidate = (Sc.e_2) contributedClassifier;
                    } else if (contributedClassifier instanceof k0_2) {
                        candidate = ((k0_2) contributedClassifier).z();
                    }
                }
                // Any other lookup result leaves candidate null, and the declaration is skipped.
                if (candidate != null) {
                    if (InheritanceChecks.isSubclassOf(candidate, classDescriptor)) {
                        set.add(candidate);
                    }
                    // The descent into the candidate's inner classes happens even when the
                    // candidate was not added, so nested classes are still checked when their
                    // container fails the subclass test.
                    if (recursive) {
                        Cd.k_2 unsubstitutedInnerClassesScope = candidate.W();
                        Intrinsics.checkNotNullExpressionValue(unsubstitutedInnerClassesScope, "getUnsubstitutedInnerClassesScope(...)");
                        collectSealedSubclasses(classDescriptor, set, unsubstitutedInnerClassesScope, recursive);
                    }
                }
            }
        }
    }

    public Collection getSealedSubclasses(Sc.e_2 sealedClass, boolean exploreSuper) {
        Object obj;
        Intrinsics.checkNotNullParameter(sealedClass, "sealedClass");
        // Anything not marked D_2.SEALED gets pc.v_2.m() at once, without any scanning.
        if (sealedClass.x() != D_2.SEALED) {
            return (Collection) pc.v_2.m();
        }
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        // With exploreSuper, the container is the first M_2 among zd.e_2.u(sealedClass), or null
        // if there is none. Without it, the container is sealedClass.b_6() as returned.
        if (exploreSuper) {
            Iterator it = zd.e_2.u(sealedClass).iterator();
            while (true) {
                if (!it.hasNext()) {
                    obj = null;
                    break;
                }
                obj = it.next();
                if (((Sc.m_2) obj) instanceof M_2) {
                    break;
                }
            }
        } else {
            obj = sealedClass.b_6();
        }
        // A null or non-M_2 container skips this step. The container scope is recursed into only
        // when exploreSuper is set.
        if (obj instanceof M_2) {
            collectSealedSubclasses(sealedClass, linkedHashSet, ((M_2) obj).t(), exploreSuper);
        }
        Cd.k_2 unsubstitutedInnerClassesScope = sealedClass.W();
        Intrinsics.checkNotNullExpressionValue(unsubstitutedInnerClassesScope, "getUnsubstitutedInnerClassesScope(...)");
        // The class's own inner-classes scope is always scanned recursively, whatever exploreSuper
        // says.
        collectSealedSubclasses(sealedClass, linkedHashSet, unsubstitutedInnerClassesScope, true);
        return (Collection) pc.E_2.X0(linkedHashSet, new SealedSubclassComparator());
    }
}
