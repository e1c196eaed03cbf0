package com.talnoza.android.app.smsvote.core;

/**
 * 
 * Candidate and his/her vote count, from the voters perspective.
 * 
 */
public class VoterCandidate extends Candidate {

}
