/*
 * Combines PrimaryContract and SecondaryContract and exposes a shared default instance.
 */
package com.quatenia.studio;

public interface ConstantsContract extends PrimaryContract, SecondaryContract {
    ConstantsContractDefaults defaultInstance = ConstantsContractDefaults.INSTANCE;
}
