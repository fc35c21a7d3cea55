package com.pridavio.nep.data.local.entity;

import com.pridavio.nep.data.remote.model.NepSystemUser;

/**
 * A member of the board of directors, as the board list returns it. It is a system user, so the
 * board adapter can treat its rows as NepSystemUser too.
 */
public class NepMember extends NepSystemUser {
}
