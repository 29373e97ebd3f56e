package org.cyviro.rt.ticket;
