/*
 * Wraps an Android Context in an object that fills the ImageHost role.
 */
package com.evteria.todo;

import android.content.Context;

import richeditor.ImageHost;

    public final class ContextHolder implements ImageHost{

        public final Context context;
        public ContextHolder(Context context) {
            this.context=context;
        }
    }
