package app.core;

import app.api.PriorityProvider;

public final class PriorityProviderImpl implements PriorityProvider {
}
