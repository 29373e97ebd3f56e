/*
 * Declares the ticket's properties and its status values. TicketStoreImpl creates instances as
 * dynamic proxies whose handler keeps the values in a map. customFields gives name-based access to
 * custom fields held in that same map.
 */
package org.cyviro.rt.ticket;

import java.util.Date;
import java.util.List;

import org.cyviro.rt.queue.Queue;
import org.cyviro.rt.user.User;

public interface Ticket {
	/**
	 * StatusFormatter lower-cases these names on output and capitalizes them on input, so each
	 * constant must stay a capitalized single word.
	 */
	public enum Status {New, Open, Stalled, Resolved, Rejected, Deleted}
	Long getId();
	Queue getQueue();
	void setQueue(Queue queue);
	User getOwner();
	void setOwner(User owner);
	User getCreator();
	String getSubject();
	void setSubject(String subject);
	Status getStatus();
	void setStatus(Status status);
	Integer getPriority();
	void setPriority(Integer priority);
	Integer getInitialPriority();
	void setInitialPriority(Integer priority);
	Integer getFinalPriority();
	void setFinalPriority(Integer priority);
	List<User> getCc();
	void setCc(List<User> cc);
	List<User> getRequestors();
	void setRequestors(List<User> requestors);
	Date getCreated();
	Date getResolved();

	CustomFields customFields();
}
