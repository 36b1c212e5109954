/*
 * Names the three states a field can take: Hidden, Visible or Editable.
 */
package com.da.studio_core.common.model;

public enum FieldAvailability {

    Hidden,
    Visible,
    Editable;
}
