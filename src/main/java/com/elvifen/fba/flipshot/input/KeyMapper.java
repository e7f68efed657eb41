package com.elvifen.fba.flipshot.input;

/**
 * Key mapping helper held by OPD_input_c; the mapping itself is the pad service's.
 */
public final class KeyMapper {
}
