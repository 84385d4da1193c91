/*
 * Immutable value holding one public message: its id, style and state strings, sender tag, banner
 * locations, start and end times, content, containing channel and personas. The constructor passes
 * the sender tag, banner locations, start time and content up to CommunicateMessage and also keeps
 * its own fields, and the three overridden getters answer from those fields. equals, hashCode and
 * toString all cover the same ten fields, so two messages are equal only when every one of them
 * matches.
 */
package app.communicate;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PublicMessage extends CommunicateMessage {
	public final String id;
	public final String style;
	public final String state;
	public final String senderTag3;
	public final List<String> bannerLocations;
	public final Instant startAt3;
	public final Instant endAt;
	public final CommunicateMessageContent content3;
	public final ContainingChannel containingChannel;
	public final List<Persona> personas;

	/**
	 * bannerLocations and personas are stored as the very lists passed in, so later changes to
	 * those lists show through this message and change what equals and hashCode return.
	 */
	public PublicMessage(String id, String style, String state, String senderTag3, ArrayList bannerLocations, Instant start, Instant end, CommunicateMessageContent content3, ContainingChannel containingChannel, ArrayList personas) {
      	super(senderTag3, bannerLocations, start, content3);
		this.id = id;
		this.style = style;
		this.state = state;
		this.senderTag3 = senderTag3;
		this.bannerLocations = bannerLocations;
		this.startAt3 = start;
		this.endAt = end;
		this.content3 = content3;
		this.containingChannel = containingChannel;
		this.personas = personas;
	}

	@Override
	public final CommunicateMessageContent getContent() {
		return this.content3;
	}

	@Override
	public final Instant getStartAt() {
		return this.startAt3;
	}

	@Override
	public final String getSenderTag() {
		return this.senderTag3;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof PublicMessage)) {
			return false;
		} else {
			PublicMessage message = (PublicMessage)other;
			// Intrinsics.areEqual counts two nulls as equal and otherwise calls equals, so fields
			// are compared by value in declaration order, stopping at the first mismatch.
			if (!Intrinsics.areEqual(this.id, message.id)) {
				return false;
			} else if (!Intrinsics.areEqual(this.style, message.style)) {
				return false;
			} else if (!Intrinsics.areEqual(this.state, message.state)) {
				return false;
			} else if (!Intrinsics.areEqual(this.senderTag3, message.senderTag3)) {
				return false;
			} else if (!Intrinsics.areEqual(this.bannerLocations, message.bannerLocations)) {
				return false;
			} else if (!Intrinsics.areEqual(this.startAt3, message.startAt3)) {
				return false;
			} else if (!Intrinsics.areEqual(this.endAt, message.endAt)) {
				return false;
			} else if (!Intrinsics.areEqual(this.content3, message.content3)) {
				return false;
			} else if (!Intrinsics.areEqual(this.containingChannel, message.containingChannel)) {
				return false;
			} else {
				return Intrinsics.areEqual(this.personas, message.personas);
			}
		}
	}

	@Override
	public final int hashCode() {
		// Folds the ten fields into one int, multiplying by 31 after each addition, and overflow
		// wraps. With id hashing to 1 and style to 2, the first steps give 31, then (31 + 2) * 31
		// = 1023. Each field's hashCode is called directly, so every field must be non-null here.
		int hash = this.id.hashCode() * 31;
		hash = (hash + this.style.hashCode()) * 31;
		hash = (hash + this.state.hashCode()) * 31;
		hash = (hash + this.senderTag3.hashCode()) * 31;
		hash = (this.bannerLocations.hashCode() + hash) * 31;
		hash = (this.startAt3.hashCode() + hash) * 31;
		hash = (this.endAt.hashCode() + hash) * 31;
		hash = (this.content3.hashCode() + hash) * 31;
		hash = (this.containingChannel.hashCode() + hash) * 31;
		return this.personas.hashCode() + hash;
	}

	@Override
	public final String toString() {
		return "PublicMessage(id=" + this.id + ", style=" + this.style + ", state=" + this.state + ", senderTag=" + this.senderTag3 + ", bannerLocations=" + this.bannerLocations + ", startAt=" + this.startAt3 + ", endAt=" + this.endAt + ", content=" + this.content3 + ", containingChannel=" + this.containingChannel + ", personas=" + this.personas + ")";
	}
}
