package com.talnoza.android.app.smsvote;

import android.app.Application;

import com.talnoza.android.app.smsvote.core.Candidate;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Global variable management to ease sharing and acces
 */
public class GlobalVars extends Application {
    /**
     * Stays null until getCandidates is first called.
     */
    private ConcurrentHashMap<String, Candidate> candidates = null;


    /**
     * List of candidates
     *
     * @return map of candidates, created on first access
     */
    private ConcurrentHashMap<String, Candidate> getCandidates() {
        // The map is created on first access. Every later call returns that same map.
        if (this.candidates == null) {
            this.candidates = new ConcurrentHashMap<>();
        }
        return this.candidates;
    }

}
