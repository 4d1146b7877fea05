/*
 * Runs EngineRuleServiceImpl against a rule service registered by name in a small Spring context,
 * and checks that BitacoraAspect logs calls to methods marked Loggeable. The rule checks show that
 * every failing rule's message reaches one GlobalException and that an invalid result with no
 * message still fails. They also show that a null service name skips the rules.
 */
package com.drarenor;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.assertThatNoException;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import com.drarenor.annotations.BitacoraAspect;
import com.drarenor.annotations.Loggeable;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.models.dtos.ResponseRuleConstraintDTO;
import com.drarenor.rules.constraint.RuleConstraint;
import com.drarenor.services.rules.RuleBaseService;
import com.drarenor.services.rules.impl.EngineRuleServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.springframework.aop.aspectj.annotation.AspectJProxyFactory;
import org.springframework.context.support.StaticApplicationContext;

class RuleEngineAndAspectTest {

    /**
     * Valid only when it was built with no messages and has a model. The model comes from the
     * input the engine was given, as the null-input case shows.
     */
    static class Regla extends RuleConstraint<BaseDTO, ResponseRuleConstraintDTO> {
        private final List<String> messages;

        Regla(List<String> messages) {
            this.messages = messages;
        }

        @Override
        public ResponseRuleConstraintDTO validate() {
            ResponseRuleConstraintDTO response = new ResponseRuleConstraintDTO();
            response.setValid(messages.isEmpty() && getModel() != null);
            response.setMessages(messages);
            return response;
        }
    }

    public static class Reglas implements RuleBaseService<BaseDTO, ResponseRuleConstraintDTO> {
        private final List<RuleConstraint> before = new ArrayList<>();
        private final List<RuleConstraint> after = new ArrayList<>();

        public Reglas() {
            // Rules are registered in the constructor, so the bean has them as soon as the context
            // creates it.
            setCustomConstraints();
        }

        public List<RuleConstraint> getAfterRules() { return after; }
        public List<RuleConstraint> getBeforeRules() { return before; }
        public void setCustomConstraints() {
            addBeforeRules(new Regla(List.of("falta nombre")));
            addBeforeRules(new Regla(List.of("falta fecha")));
            // Two before rules that always fail and one after rule that passes whenever a model is
            // present.
            addAfterRules(new Regla(List.of()));
        }
        public Map getExtraValuesBefore(BaseDTO inputs) { return Map.of(); }
        public Map getExtraValuesAfter(BaseDTO inputs) { return Map.of(); }
    }

    @Test
    void engineFindsRuleServiceByNameAndRefusesWithEveryMessage() {
        StaticApplicationContext context = new StaticApplicationContext();
        context.registerSingleton("reglasOficio", Reglas.class);
        EngineRuleServiceImpl engine = new EngineRuleServiceImpl();
        // The engine finds the rule service by its bean name in this context.
        engine.setApplicationContext(context);

        assertThatThrownBy(() -> engine.applyBeforeRules(new BaseDTO(), "reglasOficio"))
                .isInstanceOf(GlobalException.class).extracting("code").isEqualTo("500");
        // Both messages appear, so the engine checks every before rule rather than stopping at the
        // first failure.
        assertThatThrownBy(() -> engine.applyBeforeRules(new BaseDTO(), "reglasOficio"))
                .hasMessageContaining("falta nombre").hasMessageContaining("falta fecha");
        assertThatNoException().isThrownBy(() -> engine.applyAfterRules(new BaseDTO(), "reglasOficio"));
        // An invalid answer with no message still refuses, with the default message.
        assertThatThrownBy(() -> engine.applyAfterRules(null, "reglasOficio"))
                .hasMessageContaining("no cumple con todas las reglas");
        // A null service name applies no rules at all, even though the same input fails the named
        // service.
        assertThatNoException().isThrownBy(() -> engine.applyBeforeRules(new BaseDTO(), null));
    }

    /**
     * Has no interface, so the factory builds a class-based proxy around it.
     */
    public static class Oficios {
        @Loggeable
        public String registrar(String folio) {
            return "registrado " + folio;
        }
    }

    @Test
    void aspectLogsAnnotatedMethodsAtDebug() {
        Logger logger = (Logger) LoggerFactory.getLogger(BitacoraAspect.class);
        ListAppender<ILoggingEvent> appender = new ListAppender<>();
        appender.start();
        logger.addAppender(appender);
        // DEBUG level is set because the aspect writes its lines at that level; otherwise the
        // appender would capture nothing.
        logger.setLevel(Level.DEBUG);
        AspectJProxyFactory factory = new AspectJProxyFactory(new Oficios());
        factory.addAspect(new BitacoraAspect());
        Oficios proxy = factory.getProxy();

        assertThat(proxy.registrar("F-1")).isEqualTo("registrado F-1");
        // Arguments are logged as JSON text followed by a space, hence the quoted F-1 with a
        // trailing space.
        assertThat(appender.list).extracting(ILoggingEvent::getFormattedMessage)
                .contains("Metodo:registrar", "Argumentos: \"F-1\" ",
                        "Clase:" + Oficios.class.getName());
        // Detaching keeps the appender from collecting events logged by later tests.
        logger.detachAppender(appender);
    }
}
