/*
 * Chooses the presenter for each Card in a row by its Card.Type. It creates one presenter per type
 * on first request and reuses it afterwards. CardRowFactory builds a new selector for each list
 * row, so this cache lives only as long as that row's adapter.
 */
package app.cards2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import com.seltetor.now.android.model.tv.Card;

import java.util.HashMap;

public class CardPresenterSelector extends PresenterSelector {

    private final Context context;

    /**
     * Holds one presenter per card type, so later cards of the same type share the cached instance
     * and its themed context.
     */
    private final HashMap<Card.Type, Presenter> presenterCache = new HashMap<>();

    public CardPresenterSelector(@NonNull Context context) {

        this.context = context;
    }

    @Override
    public Presenter getPresenter(Object item) {

        // Anything other than a Card, including null, is rejected because every presenter chosen
        // below binds Card objects.
        if(!(item instanceof Card)) {

            throw new RuntimeException(String.format("The PresenterSelector only supports data items of type '%s' not '%s'", Card.class.getName(), item));
        }
        Card card = (Card) item;

        Presenter presenter = presenterCache.get(card.getType());
        if(presenter != null) {

            return presenter;
        }
        switch(card.getType()) {

            case CHANNEL:
                presenter = new ChannelCardPresenter(context);
                break;
            case SETTING:
            case LINK_SMARTCARD:
                presenter = new IconCardPresenter(context);
                break;
            case EPISODE:
                presenter = new EpisodeCardPresenter(context);
                break;
            // VIDEO and CATCH_UP render the same way, but because they are cached under separate
            // keys they get two separate presenter instances.
            case VIDEO:
                presenter = new CatchUpCardPresenter(context);
                break;
            case CATCH_UP:
                presenter = new CatchUpCardPresenter(context);
                break;
            case CATEGORIES:
            case SECTIONS:
                presenter = new CategoryCardPresenter(context);
                break;
            case LIVETV_MORE:
            case LIVETV_ELIGIBILITY:
                // The int selects the TextCardView variant: 1 for the live TV cards and 3 for
                // browse category, while CATCHUP_MORE uses the one-argument constructor and so
                // gets 0.
                presenter = new MoreCardPresenter(context, 1);
                break;
            case CATCHUP_MORE:
                presenter = new MoreCardPresenter(context);
                break;
            case CATCH_UP_BROWSE_CATEGORY:
                presenter = new MoreCardPresenter(context, 3);
                break;
            case SEE_ALL_MY_LIST:
                presenter = new SeeAllPresenter(context);
                break;
            // Any type not listed above falls back to a plain image card.
            default:
                presenter = new ImageCardPresenter(context);
                break;
        }
        presenterCache.put(card.getType(), presenter);

        return presenter;
    }
}
