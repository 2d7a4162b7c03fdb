/*
 * Base for d1_2 types that expose a list of AbstractPolicy entries.
 */
package sdk.base

import N8.d1_2

internal abstract class AbstractPolicyList : d1_2 {
    abstract val policyList: List<AbstractPolicy>
}
