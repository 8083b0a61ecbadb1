// Stand-in for the host game's PersonImportance: how important a person is.
package com.fs.starfarer.api.campaign;

public enum PersonImportance {
    VERY_HIGH
}
