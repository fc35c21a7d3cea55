package com.pridavio.nep.data.remote.model;

/**
 * Gender sent with a registration; Gson writes the constant's name.
 */
public enum Gender {
    Male,
    Female,
    Undetermined
}
