package model.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * A post's details; the player keeps a field of it, and nothing reads one yet.
 */
@Keep
public class DetailP implements Serializable {
}
