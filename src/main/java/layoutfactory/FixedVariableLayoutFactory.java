package layoutfactory;

import java.util.List;

import app.cards.Card;
import calridex.layout.CardLayout;
import calridex.layout.CardLayoutConfig;
import calridex.layout.CardLayoutFactory;
import calridex.layout.FixedCountCardLayout;
import calridex.layout.SingleLayerCardLayout;

/**
 * Lays a hand out with the spacing of a full hand of config.cardCount cards, so the spacing stays
 * the same as cards are played; a hand holding more cards than that is spread over the area.
 */
public final class FixedVariableLayoutFactory implements CardLayoutFactory {
    public final CardLayoutConfig config;
    public final SingleLayerCardLayout variableLayout;
    public final FixedCountCardLayout fixedLayout;

    public FixedVariableLayoutFactory(CardLayoutConfig config, SingleLayerCardLayout variableLayout,
            FixedCountCardLayout fixedLayout) {
        this.config = config;
        this.variableLayout = variableLayout;
        this.fixedLayout = fixedLayout;
    }

    @Override
    public CardLayout createLayout(List<Card> values) {
        if (values.size() > config.cardCount) {
            return variableLayout.createLayout(values);
        }
        return fixedLayout.createLayout(values);
    }
}
